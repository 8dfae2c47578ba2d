/*
 * Inflates the bar's own layout into itself once its XML is finished, puts the coin and diamond
 * icons beside the two balance texts, and sends the shop tap and any chosen menu item to one
 * listener. The owner writes balances through the exposed TextViews. The more menu needs
 * setMoreItems, then initItems, both after inflation, because the popup anchors to the more button
 * found there.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * The lobby's top bar: coin and diamond balances, the shop button, and a "more" menu whose items
 * are set by id (10 login bonus, 1 settings, 2 rate, 3 fans club, 4 fans group).
 */
public class ActionBar extends LinearLayout {
    public interface ActionBarListener {
        void onMoreItemSelected(int id);
        void onShopClicked();
    }

    private TextView moneyText;
    private TextView diamondText;
    private View moreButton;
    /**
     * Starts empty, so initItems without setMoreItems builds a menu with no entries.
     */
    private int[] moreItems = {};
    private PopupMenu moreMenu;
    private ActionBarListener callback;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children come from widget_action_bar added into this layout, so every findViewById
        // below needs this inflate first.
        inflate(getContext(), R.layout.widget_action_bar, this);
        moneyText = (TextView) findViewById(R.id.id_bar_money_text);
        moneyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin, 0, 0, 0);
        diamondText = (TextView) findViewById(R.id.id_bar_diamond_text);
        diamondText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.diamond_icon, 0, 0, 0);
        findViewById(R.id.id_bar_shop_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onShopClicked();
                }
            }
        });
        moreButton = findViewById(R.id.id_bar_more_btn);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null until initItems has run, so a tap before that does nothing.
                if (moreMenu != null) {
                    moreMenu.show();
                }
            }
        });
    }

    public TextView getMoneyText() {
        return moneyText;
    }

    public TextView getDiamondText() {
        return diamondText;
    }

    /**
     * Only stores the ids; the menu already shown keeps its entries until initItems builds a new
     * one.
     */
    public void setMoreItems(int[] ids) {
        moreItems = ids;
    }

    /** Builds the "more" menu from the ids given to setMoreItems. */
    public void initItems() {
        // Each call builds a fresh popup, so setMoreItems plus initItems replaces the old entries;
        // moreButton is null before onFinishInflate.
        moreMenu = new PopupMenu(getContext(), moreButton);
        for (int id : moreItems) {
            // The given id becomes the item id and reaches the listener unchanged; e.g. id 2 shows
            // mission_rate and reports 2.
            moreMenu.getMenu().add(0, id, 0, itemTitle(id));
        }
        moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (callback != null) {
                    callback.onMoreItemSelected(item.getItemId());
                }
                return true;
            }
        });
    }

    /**
     * Any id other than 10, 1, 2 or 3, including 4, falls to the fans group title.
     */
    private static int itemTitle(int id) {
        switch (id) {
            case 10:
                return R.string.daily_bonus;
            case 1:
                return R.string.dialog_setting_title;
            case 2:
                return R.string.mission_rate;
            case 3:
                return R.string.menu_fans_club;
            default:
                return R.string.menu_fans_group;
        }
    }

    public void setCallBack(ActionBarListener callback) {
        this.callback = callback;
    }
}
