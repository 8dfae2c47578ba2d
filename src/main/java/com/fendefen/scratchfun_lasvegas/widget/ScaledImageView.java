/*
 * Keeps the measured width and derives the height from the drawable's aspect ratio, and FIT_XY
 * then fills that box.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows the width it is given, in the image's own proportions.
 */
public class ScaledImageView extends ImageView {
    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        // Without a drawable, or with no intrinsic width, the size from the super measure stands.
        // A view 200 wide with a 100 by 50 image gets height 200 * 50 / 100 = 100.
        if (d != null && d.getIntrinsicWidth() > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        }
    }
}
