/*
 * Shows a card's prize table in prize_record_dialog through a PrizeAdapter and lets the player
 * start that card. show stores the card id for the play button and builds one PrizeItem per prize
 * level, marking the levels found in GameState's won list. It then opens the dialog and calls
 * onShow. Every listener call is null-checked.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import java.util.ArrayList;
import java.util.List;

import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.scratch.ScratchPrizes;
import app.ui.PrizeAdapter;
import app.ui.PrizeItem;

/**
 * A card's prize levels, top prize first, each checked once the player has won it, with a button
 * to play that card.
 */
public class PrizeRecordDialog extends DialogView {
    public interface PrizeRecordDialogListener {
        void onShow();
        void onSelect(int cardId);
        void close();
    }

    private TextView titleText;
    private PrizeAdapter adapter;
    private Button playButton;
    private PrizeRecordDialogListener listener;
    /**
     * Card from the last show call; the play button passes it to onSelect.
     */
    private int cardId;

    public PrizeRecordDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.prize_record_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        adapter = new PrizeAdapter(getContext());
        ((ListView) findViewById(R.id.id_prize_listview)).setAdapter(adapter);
        playButton = (Button) findViewById(R.id.id_dialog_ok_btn);
        playButton.setText(R.string.button_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(cardId);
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

    public void setCallBack(PrizeRecordDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The Boolean is unboxed, so a null argument throws.
     */
    public void setIsShowBtnContainer(Boolean show) {
        playButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void show(String title, int cardId) {
        this.cardId = cardId;
        titleText.setText(title);
        int[] prizes = ScratchPrizes.getPrizeTable(cardId);
        int[] won = GameState.getPrizeValues(getContext(), cardId);
        List<PrizeItem> items = new ArrayList<>();
        // A null prize table gives an empty list, and a null won list marks no level as won.
        for (int i = 0; prizes != null && i < prizes.length; i++) {
            boolean isWon = false;
            for (int level : won != null ? won : new int[0]) {
                // Levels are numbered from 1, so level 1 is prizes[0]. If won holds 1 and 3, the
                // first and third rows are checked.
                isWon |= level == i + 1;
            }
            items.add(new PrizeItem(String.format(FormatStrings.amountFormat, prizes[i]), i + 1, isWon));
        }
        adapter.setPrizes(items);
        // The adapter is told about the new list before the dialog opens.
        adapter.notifyDataSetChanged();
        open(true);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss(boolean anim) {
        close(anim);
        if (listener != null) {
            listener.close();
        }
    }
}
