/*
 * show stores the card's name, price, id and limit, resets the count to 0 and opens. The plus and
 * minus row buttons step the count, and each step rewrites the message with unit price, count and
 * total. Buy checks the count and the coin balance from GameState before handing over, and does
 * not close the dialog itself. Closing comes only from the close button or a call to dismiss,
 * which hides and then notifies the listener. A listener must be set before show, as its calls are
 * not null-checked.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import app.scratch.FormatStrings;
import app.scratch.GameState;

/**
 * Buys a card with coins: the player picks a count from 0 up to maxTickets with the minus and
 * plus buttons. Buy reports a count of 0 as not chosen, a total above the coin balance as not
 * enough money, and otherwise hands the total price and the count to the listener, which pays.
 */
public class BuyCardDialog extends DialogView {
    public interface BuyCardDialogListener {
        void onShown();
        void onNumberNotChosen();
        void onBuy(int cardId, int cardPrice, int cardCount);
        void close();
        void onNotEnoughMoney();
    }

    private TextView titleText;
    private TextView msgText;
    private ImageView image;
    private BuyCardDialogListener listener;
    private String cardName;
    private int cardId;
    private int price;
    private int maxTickets;
    private int count;

    public BuyCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        image = (ImageView) findViewById(R.id.id_dialog_target_image);
        addButton("+", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped to maxTickets: with maxTickets 3, a fourth tap on plus keeps the count
                // at 3.
                setCount(Math.min(count + 1, maxTickets));
            }
        });
        addButton("-", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Never goes below 0, so minus at 0 leaves Buy reporting that no number was
                // chosen.
                setCount(Math.max(count - 1, 0));
            }
        });
        addButton(getContext().getText(R.string.button_buy), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    listener.onNumberNotChosen();
                } else if (GameState.getMoneyBalance(getContext()) < (long) price * count) {
                    listener.onNotEnoughMoney();
                } else {
                    listener.onBuy(cardId, price * count, count);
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

    public void setCallBack(BuyCardDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleRes(int res) {
        titleText.setText(res);
    }

    public void show(int nameRes, int imageRes, int maxTickets, int price, int cardId) {
        cardName = getContext().getString(nameRes);
        this.maxTickets = maxTickets;
        this.price = price;
        this.cardId = cardId;
        image.setImageResource(imageRes);
        // Resetting here also redraws the message, which needs the cardName and price set just
        // above.
        setCount(0);
        listener.onShown();
        open(true);
    }

    private void setCount(int count) {
        this.count = count;
        msgText.setText(getContext().getString(R.string.buy_card_total, cardName,
                String.format(FormatStrings.moneyFormat, price), count,
                String.format(FormatStrings.moneyFormat, price * count)));
    }

    public void dismiss(boolean anim) {
        close(anim);
        listener.close();
    }
}
