/*
 * Shows a title and message in room_dialog with Leave and Rate buttons, and relabels the close
 * button as Stay. Rate closes this dialog without animation and then calls onRate. Stay closes
 * with animation and then calls resume. In both cases the listener gets close first. Leave does
 * not close the dialog itself. The listener is required, because it is called without a null
 * check.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * Today's stats, shown when the player leaves the lobby: leave, rate, or stay and play on.
 */
public class ResultDialog extends DialogView {
    public interface ResultDialogListener {
        void onShown();
        void onLeave();
        void close();
        void onRate();
        void resume();
    }

    private TextView titleText;
    private TextView msgText;
    private ResultDialogListener listener;

    public ResultDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        findViewById(R.id.id_dialog_target_image).setVisibility(GONE);
        addButton(getContext().getText(R.string.button_leave), new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeave();
            }
        });
        // The rate dialog lies below this one in the layout, so this one closes first.
        addButton(getContext().getText(R.string.button_rate), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
                listener.onRate();
            }
        });
        Button stayButton = (Button) findViewById(R.id.id_dialog_close_btn);
        stayButton.setText(R.string.button_stay);
        stayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss reports close to the listener before resume is called.
                dismiss(true);
                listener.resume();
            }
        });
    }

    public void setCallBack(ResultDialogListener listener) {
        this.listener = listener;
    }

    public void show(String title, String message) {
        titleText.setText(title);
        msgText.setText(message);
        // onShown comes before the dialog opens.
        listener.onShown();
        open(true);
    }

    public void dismiss(boolean anim) {
        close(anim);
        listener.close();
    }
}
