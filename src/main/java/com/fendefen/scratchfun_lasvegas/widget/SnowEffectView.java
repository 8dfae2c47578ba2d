/*
 * Keeps 60 flakes in one flat array and draws them every frame, scaled to the current view size.
 * While started, each flake moves down by its own fall. Once past the bottom, it starts again at
 * the top with a new x, and another frame is requested. When stopped, the flakes are drawn once,
 * frozen in place.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.scratch.GameState;

/**
 * Falling snow over the lobby in the Christmas season; it moves while started.
 */
public class SnowEffectView extends View {
    // x, y and fall per frame of each flake, as fractions of the view's size
    private final float[] flakes = new float[3 * 60];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;

    public SnowEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < flakes.length; i += 3) {
            flakes[i] = GameState.random.nextFloat();
            flakes[i + 1] = GameState.random.nextFloat();
            // The fall per frame lies between 0.002 and 0.006 of the height, so a flake takes
            // about 167 to 500 frames to cross the view.
            flakes[i + 2] = 0.002f + 0.004f * GameState.random.nextFloat();
        }
    }

    public void setIsStart(boolean start) {
        started = start;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < flakes.length; i += 3) {
            // Radius grows with speed: 2 px plus 1000 times the fall, which gives 4 to 8 px.
            canvas.drawCircle(flakes[i] * w, flakes[i + 1] * h, 2 + 1000 * flakes[i + 2], paint);
            if (started) {
                flakes[i + 1] += flakes[i + 2];
                if (flakes[i + 1] > 1) {
                    flakes[i] = GameState.random.nextFloat();
                    // The flake starts again at the top in a new column, with y set to 0; any
                    // overshoot past the bottom is dropped.
                    flakes[i + 1] = 0;
                }
            }
        }
        if (started) {
            postInvalidateOnAnimation();
        }
    }
}
