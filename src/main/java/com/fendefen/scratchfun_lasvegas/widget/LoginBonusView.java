/*
 * Fills twenty Dimensions with the default bonuses, then builds one text cell per day, five to a
 * row. Each cell shows the day number, the amount and the name of the kind. refresh colours the
 * cells from the day count that GameState.getLoginDays returns for isRv, and collectBonus uses the
 * same count to pick the bonus just earned. The cell texts are written once in the constructor.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendefen.scratchfun_lasvegas.R;

import app.scratch.FormatStrings;
import app.scratch.GameState;
import app.scratch.ScratchPrizes;
import app.ui.Dimensions;

/**
 * The 20-day login calendar, four rows of five days, with the bonuses of
 * ScratchPrizes.fillItemDefaults (width the kind, 7777770 coins to 7777773 super tickets, height
 * the amount). Days already collected are grey and the next one is gold.
 */
public class LoginBonusView extends LinearLayout {
    private final Dimensions[] bonuses = new Dimensions[20];
    private final TextView[] cells = new TextView[20];

    public LoginBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < bonuses.length; i++) {
            bonuses[i] = new Dimensions();
        }
        ScratchPrizes.fillItemDefaults(bonuses);
        String[] kinds = getResources().getStringArray(R.array.login_bonus_kinds);
        LinearLayout row = null;
        for (int i = 0; i < cells.length; i++) {
            // A new row starts at days 1, 6, 11 and 16, so row is always set before the first cell
            // is added to it.
            if (i % 5 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(0xFF222222);
            // kinds is indexed by the kind code minus 7777770, so a kind of 7777772 uses the third
            // name in the array.
            cells[i].setText(context.getString(R.string.login_bonus_day, i + 1) + "\n"
                    + String.format(FormatStrings.numberFormat, bonuses[i].height) + "\n"
                    + kinds[bonuses[i].width - 7777770]);
            // Zero width with weight 1 shares each row equally among its five cells.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(2, 2, 2, 2);
            row.addView(cells[i], params);
        }
    }

    /** Colours the days; isRv is handed to GameState.getLoginDays. */
    public void refresh(boolean isRv) {
        int days = GameState.getLoginDays(getContext(), isRv);
        for (int i = 0; i < cells.length; i++) {
            // With days = 3, days 1 to 3 (indices 0 to 2) are grey, day 4 is gold and the rest are
            // white.
            cells[i].setBackgroundColor(i < days ? 0xFFBDBDBD : i == days ? 0xFFFFD54F : 0xFFFFFFFF);
        }
    }

    /**
     * The bonus of the day GameState.recordDailyLogin has just counted, which is then shown as
     * collected.
     */
    public Dimensions collectBonus(boolean isRv) {
        refresh(isRv);
        // A count of n means the n-th day was just collected, which is index n - 1. With 3 days
        // counted, it returns the bonus of day 3.
        return bonuses[GameState.getLoginDays(getContext(), isRv) - 1];
    }
}
