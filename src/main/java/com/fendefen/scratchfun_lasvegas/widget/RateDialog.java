/*
 * Reuses room_dialog with the target image hidden, a fixed message and two added buttons, one to
 * rate and one to send feedback. Both buttons pass true to the listener and leave closing to it;
 * only the close button dismisses. The listener is used without a null check, so setCallBack must
 * be called before any click, show or dismiss.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * Asks the player to rate the game or to send feedback; the listener opens the store or the mail.
 */
public class RateDialog extends DialogView {
    public interface RateDialogListener {
        void onShown();
        void onRate(boolean ok);
        void onFeedback(boolean ok);
        void close();
    }

    private TextView titleText;
    private RateDialogListener listener;

    public RateDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        findViewById(R.id.id_dialog_target_image).setVisibility(GONE);
        ((TextView) findViewById(R.id.id_dialog_msg_text)).setText(R.string.rate_message);
        addButton(getContext().getText(R.string.button_rate), new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRate(true);
            }
        });
        addButton(getContext().getText(R.string.button_feedback), new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFeedback(true);
            }
        });
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
    }

    public void setCallBack(RateDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleRes(int res) {
        titleText.setText(res);
    }

    public void show() {
        // onShown is called before the dialog opens.
        listener.onShown();
        open(true);
    }

    public void dismiss(boolean anim) {
        close(anim);
        // The listener hears of every dismiss, animated or not.
        listener.close();
    }
}
