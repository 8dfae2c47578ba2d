/*
 * Hides the image, adds two use buttons and four pack buttons to the row, and passes every tap to
 * an optional listener as a ticket kind or a pack id. show labels the pack buttons with counts,
 * names and the caller's price strings, writes the held counts, opens, then calls onShow. Buying
 * and using do not change the dialog by themselves. After a balance changes, the caller calls
 * refresh to redraw the counts.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import app.scratch.GameState;

/**
 * Lucky tickets (7771) and super tickets (7772): how many the player holds, a button to use one
 * on the next card, and buttons to buy packs (1004/1005: 20/50 lucky, 1007/1008: 5/20 super).
 */
public class CheatDialog extends DialogView {
    public interface CheatDialogListener {
        void onShow();
        void onClose(boolean anim);
        void onBuy(int id);
        void onUse(int kind);
    }

    private TextView titleText, msgText;
    private Button buyLucky20, buyLucky50, buySuper5, buySuper20;
    private CheatDialogListener listener;

    public CheatDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        msgText = (TextView) findViewById(R.id.id_dialog_msg_text);
        findViewById(R.id.id_dialog_target_image).setVisibility(GONE);
        Context c = getContext();
        // The use buttons carry the bare ticket names and pass the kind, 7771 or 7772, which is
        // also the key that refresh reads balances by.
        addButton(c.getString(R.string.lucky_ticket_name), new OnClickListener() {
            @Override
            public void onClick(View v) {
                use(7771);
            }
        });
        addButton(c.getString(R.string.super_ticket_name), new OnClickListener() {
            @Override
            public void onClick(View v) {
                use(7772);
            }
        });
        // Pack buttons start unlabelled, and each show call relabels them, so new prices appear on
        // every opening.
        buyLucky20 = addButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(1004);
            }
        });
        buyLucky50 = addButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(1005);
            }
        });
        buySuper5 = addButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(1007);
            }
        });
        buySuper20 = addButton("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(1008);
            }
        });
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
    }

    /**
     * Listener calls here and in buy are skipped while none is set.
     */
    private void use(int kind) {
        if (listener != null) {
            listener.onUse(kind);
        }
    }

    private void buy(int id) {
        if (listener != null) {
            listener.onBuy(id);
        }
    }

    public void setCallBack(CheatDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleRes(int res) {
        titleText.setText(res);
    }

    public void show(boolean anim, String lucky20Price, String lucky50Price, String super5Price,
                     String super20Price, boolean landscape) {
        Context c = getContext();
        String lucky = c.getString(R.string.lucky_ticket_name), superTicket = c.getString(R.string.super_ticket_name);
        // Each label is count, ticket name and price in that order, e.g. "20 ", then the lucky
        // name, a space and the given price.
        buyLucky20.setText("20 " + lucky + " " + lucky20Price);
        buyLucky50.setText("50 " + lucky + " " + lucky50Price);
        buySuper5.setText("5 " + superTicket + " " + super5Price);
        buySuper20.setText("20 " + superTicket + " " + super20Price);
        refresh();
        open(anim);
        if (listener != null) {
            listener.onShow();
        }
    }

    /** Shows the tickets held now. */
    public void refresh() {
        Context c = getContext();
        // Both balances are read from GameState on every call, one line per ticket kind, so the
        // text matches what is stored at that moment.
        msgText.setText(c.getString(R.string.lucky_ticket_name) + ": " + GameState.getTicketBalance(c, 7771) + "\n"
                + c.getString(R.string.super_ticket_name) + ": " + GameState.getTicketBalance(c, 7772));
    }

    /**
     * Hides first, then passes the same anim flag on to onClose.
     */
    public void dismiss(boolean anim) {
        close(anim);
        if (listener != null) {
            listener.onClose(anim);
        }
    }
}
