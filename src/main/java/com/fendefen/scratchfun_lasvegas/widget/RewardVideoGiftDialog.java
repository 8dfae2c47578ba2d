/*
 * Shows the fixed gift message in room_dialog with a single video button. Only a true result from
 * onWatchVideo or the close button closes the dialog. Every dismiss calls the listener's close, so
 * the listener must be set before use.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * Offers a gift box for watching a video. onWatchVideo returns true when this dialog should close.
 */
public class RewardVideoGiftDialog extends DialogView {
    public interface RewardVideoGiftDialogListener {
        void onShown();
        boolean onWatchVideo();
        void close();
    }

    private RewardVideoGiftDialogListener listener;

    public RewardVideoGiftDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        findViewById(R.id.id_dialog_target_image).setVisibility(GONE);
        ((TextView) findViewById(R.id.id_dialog_msg_text)).setText(R.string.reward_video_gift_message);
        addButton(getContext().getText(R.string.button_play_video), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result leaves the dialog open, so the player can try again or close it.
                if (listener.onWatchVideo()) {
                    dismiss(true);
                }
            }
        });
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
    }

    public void setCallBack(RewardVideoGiftDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        listener.onShown();
        open(true);
    }

    public void dismiss(boolean anim) {
        close(anim);
        listener.close();
    }
}
