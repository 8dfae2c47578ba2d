/*
 * Shows a prize amount with a crown or money image, and offers rate and share buttons that only
 * forward to the listener and leave the dialog open. Only the close button hides it, animated, and
 * then calls the listener's close. Every listener call is skipped while none is set.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import app.scratch.FormatStrings;

/**
 * Celebrates a top-five prize level above 1000: the amount, and buttons to rate the game or
 * share the card.
 */
public class BigPrizeDialog extends DialogView {
    public interface BigPrizeDialogListener {
        void onRate();
        void onShare();
        void close();
    }

    /**
     * Indexed by prize level minus one, so levels 1 to 3 pick crown_1 to crown_3.
     */
    private static final int[] CROWNS = {R.drawable.crown_1, R.drawable.crown_2, R.drawable.crown_3};
    private TextView titleText, msgText;
    private ImageView image;
    private BigPrizeDialogListener listener;

    public BigPrizeDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        image = (ImageView) findViewById(R.id.id_dialog_target_image);
        // Rate and share do not close the dialog; the caller decides whether to close it.
        addButton(getContext().getString(R.string.mission_rate), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRate();
                }
            }
        });
        addButton(getContext().getString(R.string.share_to), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare();
                }
            }
        });
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }

    public void setCallBack(BigPrizeDialogListener listener) {
        this.listener = listener;
    }

    public void show(int prizeLevel, int prize) {
        // The title is fixed; only the amount and the image change from call to call.
        titleText.setText(R.string.dialog_reward_title);
        msgText.setText(String.format(FormatStrings.amountFormat, prize));
        // Level 2 shows crown_2, while level 4 or 5 shows dialog_pro_money.
        image.setImageResource(prizeLevel <= 3 ? CROWNS[prizeLevel - 1] : R.drawable.dialog_pro_money);
        open(true);
    }
}
