/*
 * Builds its children in code: a square image 40 dp on a side above a centred text, stacked
 * vertically. The image resource is kept in imageRes so that it can be read back. select and
 * deselect change only the image's background, while setIsHighLight changes only the text style,
 * so the two states are independent of each other.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One cell of the milestone wheel: the prize image over its text, lit while the spin is on it;
 * highlighted cells (big prizes) show their text in red.
 */
public class LittleMaryGameItemView extends LinearLayout {
    private final ImageView image;
    private final TextView text;
    /**
     * Last resource passed to setGameItemObjectImageResource; zero until one is set.
     */
    private int imageRes;

    public LittleMaryGameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(size, size));
        addView(text);
        // Starts with the normal dark, regular text style.
        setIsHighLight(false);
    }

    public void setGameItemObjectImageResource(int res) {
        imageRes = res;
        image.setImageResource(res);
    }

    public int getGameItemObjectImageResource() {
        return imageRes;
    }

    public void setGameItemObjectText(String t) {
        text.setText(t);
    }

    public String getGameItemObjectText() {
        return text.getText().toString();
    }

    public void setIsHighLight(boolean highlight) {
        text.setTextColor(highlight ? 0xFFFF2020 : 0xFF202020);
        text.setTypeface(null, highlight ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void select() {
        // A partly transparent fill behind the image marks the cell the spin is on; deselect
        // clears it to transparent.
        image.setBackgroundColor(0xC0FFEB3B);
    }

    public void deselect() {
        image.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setBorderBgRes(int res) {
        setBackgroundResource(res);
    }
}
