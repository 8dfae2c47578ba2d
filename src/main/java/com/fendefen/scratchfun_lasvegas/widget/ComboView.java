/*
 * setPrize stores the stake, and start shows it under a 2x title with the play button visible,
 * then opens. One tap on play hides the button, so no second round can start until start runs
 * again. It then draws the outcome from GameState.random and shows the result. Closing happens
 * only through the close button, which hides animated and calls onClose(true).
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import app.scratch.FormatStrings;
import app.scratch.GameState;

/**
 * Double or nothing on the card's prize: playing stakes the prize (onPay), and an even chance
 * pays it back twice (onWin); the round then ends (onFinish).
 */
public class ComboView extends DialogView {
    public interface ComboViewListener {
        void onShow();
        void onWin(int prize);
        void onPay(int cost);
        void onFinish();
        void onClose(boolean isClose);
    }

    private TextView titleText, msgText;
    private Button playButton;
    private ComboViewListener listener;
    private int prize;

    public ComboView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        ((ImageView) findViewById(R.id.id_dialog_target_image)).setImageResource(R.drawable.coins4);
        playButton = addButton(getContext().getString(R.string.button_play), new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
                if (listener != null) {
                    listener.onClose(true);
                }
            }
        });
    }

    private void play() {
        playButton.setVisibility(View.GONE);
        boolean won = GameState.random.nextBoolean();
        // With prize 300 the message shows 600 on a win and 0 on a loss.
        msgText.setText(String.format(FormatStrings.amountFormat, won ? prize * 2 : 0));
        if (listener != null) {
            // The order is fixed: onPay with the stake, onWin with double only on a win, then
            // onFinish; prize 300 gives onPay(300), onWin(600), onFinish(). With no listener the
            // result text still changes.
            listener.onPay(prize);
            if (won) {
                listener.onWin(prize * 2);
            }
            listener.onFinish();
        }
    }

    public void setCallBack(ComboViewListener listener) {
        this.listener = listener;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public void start() {
        titleText.setText(String.format(FormatStrings.multiplierFormat, 2));
        msgText.setText(String.format(FormatStrings.amountFormat, prize));
        playButton.setVisibility(View.VISIBLE);
        open(true);
        if (listener != null) {
            listener.onShow();
        }
    }
}
