/*
 * Fills the shared room_dialog layout with an image, a message and two choices, and reports each
 * step to one listener. It calls onShown before opening, onAgree or onDecline on a tap, then close
 * after the dialog starts closing. A listener must be set before show or any tap, as none of these
 * calls checks for null.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * Promotion of another game: an image, a text, an agree button and a decline button.
 */
public class AdDialog extends DialogView {
    public interface AdDialogListener {
        void onShown();
        void onAgree();
        void close();
        void onDecline();
    }

    private TextView titleText;
    private TextView msgText;
    private ImageView image;
    private Button agreeButton;
    private AdDialogListener listener;

    public AdDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        image = (ImageView) findViewById(R.id.id_dialog_target_image);
        // Agree is a row button that starts with no label; setAgreeBtnText gives it one.
        agreeButton = addButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree();
                dismiss(true);
            }
        });
        // The layout's close button doubles as decline, so the dialog cannot be shut without
        // reporting a choice.
        Button declineButton = (Button) findViewById(R.id.id_dialog_close_btn);
        declineButton.setText(R.string.button_decline);
        declineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDecline();
                dismiss(true);
            }
        });
    }

    public void setCallBack(AdDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleRes(int res) {
        titleText.setText(res);
    }

    public void setAgreeBtnText(int res) {
        agreeButton.setText(res);
    }

    public void show(int imageRes, String content, boolean anim) {
        image.setImageResource(imageRes);
        msgText.setText(content);
        listener.onShown();
        open(anim);
    }

    public void dismiss(boolean anim) {
        // Hides first, then tells the listener; both buttons reach here after their own callback.
        close(anim);
        listener.close();
    }
}
