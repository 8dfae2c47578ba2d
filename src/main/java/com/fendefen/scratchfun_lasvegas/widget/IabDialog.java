/*
 * Builds the shop list inside the shared room_dialog layout and reports the player's choice by
 * item id. bindViews hides the target image and adds a ListView of fixed height to the button row.
 * show rebuilds the labels, calls onShown and opens the dialog, so setCallBack must come first.
 * The tapped row's position indexes itemIds, so the row order of R.array.shop_items must match
 * itemIds.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import app.defaults.DefaultInfo;

/**
 * The shop: one row per item of R.array.shop_items; a tap hands the item's id to the listener,
 * which pays with a video, with diamonds or through billing.
 */
public class IabDialog extends DialogView {
    public interface IabDialogListener {
        void onShown();
        void onItemSelected(int itemId);
        void close();
    }

    /**
     * Ids handed to onItemSelected, one per row, in the same order as R.array.shop_items.
     */
    private static final int[] itemIds = {100001, 100002, 100003, 100004, 100005, 100006,
            1004, 1005, 1006, 1007, 1008, 1009};

    private TextView titleText;
    private ListView list;
    private IabDialogListener listener;

    public IabDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.room_dialog);
    }

    @Override
    void bindViews() {
        titleText = (TextView) findViewById(R.id.id_dialog_title_text);
        findViewById(R.id.id_dialog_target_image).setVisibility(GONE);
        list = new ListView(getContext());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(itemIds[position]);
            }
        });
        ((ViewGroup) findViewById(R.id.id_dialog_btn_row)).addView(list,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (300 * getResources().getDisplayMetrics().density)));
        findViewById(R.id.id_dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
    }

    public void setCallBack(IabDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleRes(int res) {
        titleText.setText(res);
    }

    public void show() {
        String[] items = getResources().getStringArray(R.array.shop_items);
        // Prices line up with the rows. The first four rows have none, and a null or empty price
        // leaves the plain item name.
        String[] prices = {null, null, null, null, DefaultInfo.priceDiamond100, DefaultInfo.priceDiamond300,
                DefaultInfo.cheaterCard20Price, DefaultInfo.cheaterCard50Price, DefaultInfo.cheaterCard100Price,
                DefaultInfo.diamondCard5Price, DefaultInfo.diamondCard20Price, DefaultInfo.diamondCard50Price};
        for (int i = 0; i < items.length; i++) {
            if (!TextUtils.isEmpty(prices[i])) {
                // Labels are rebuilt from the resource array on every show, so any DefaultInfo
                // price set since the last show appears next time.
                items[i] = getContext().getString(R.string.item_with_price, items[i], prices[i]);
            }
        }
        list.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.widget_list_item, items));
        listener.onShown();
        open(true);
    }

    public void dismiss(boolean anim) {
        close(anim);
        // Every dismiss, from the close button or from a caller, also tells the listener, so a
        // listener must be set.
        listener.close();
    }
}
