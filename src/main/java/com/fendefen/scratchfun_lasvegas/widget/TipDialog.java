/*
 * Builds three buttons in room_dialog for the first, second and third prize. Each tap calls onTip
 * and then onBuy with 901, 902 or 903. Button labels are set only in show, from the tier name plus
 * the price passed for that tier when it is not empty. Every listener call is null-checked.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * The waitress offers the card's first, second or third prize for a tip (901/902/903), each
 * button naming its prize, then its price when the store gives one.
 */
public class TipDialog extends DialogView {
    public interface TipDialogListener {
        void onTip();
        void onBuy(int kind);
        void close();
    }

    /**
     * Label resources in button order; index 0 goes with kind 901.
     */
    private static final int[] tiers = {R.string.tip_first_prize, R.string.tip_second_prize, R.string.tip_third_prize};
    private ImageView image;
    private final Button[] tipButtons = new Button[3];
    private TipDialogListener listener;

    public TipDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        image = (ImageView) findViewById(R.id.id_dialog_target_image);
        ((TextView) findViewById(R.id.id_dialog_title_text)).setText(R.string.tip_title);
        ((TextView) findViewById(R.id.id_dialog_msg_text)).setText(R.string.tip_message);
        for (int i = 0; i < 3; i++) {
            // Each pass makes its own final copy, so each click handler keeps its own kind.
            final int kind = 901 + i;
            // Buttons have no text until show labels them.
            tipButtons[i] = addButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTip();
                        listener.onBuy(kind);
                    }
                }
            });
        }
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCallBack(TipDialogListener listener) {
        this.listener = listener;
    }

    public void show(int imageRes, String first, String second, String third) {
        image.setImageResource(imageRes);
        String[] prices = {first, second, third};
        for (int i = 0; i < 3; i++) {
            String tier = getContext().getString(tiers[i]);
            // A null or empty price labels the button with the tier name alone.
            tipButtons[i].setText(TextUtils.isEmpty(prices[i]) ? tier
                    : getContext().getString(R.string.item_with_price, tier, prices[i]));
        }
        // Opening does not notify the listener; only dismiss calls it.
        open(true);
    }

    public void dismiss() {
        close(true);
        if (listener != null) {
            listener.close();
        }
    }
}
