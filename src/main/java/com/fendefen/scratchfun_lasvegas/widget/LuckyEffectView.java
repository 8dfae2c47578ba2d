/*
 * Keeps a list of sparks, each an array of x, y and the uptime at which it was added, and redraws
 * while any remain. addSpark records points only while started, and setIsStart(false) clears them.
 * Each draw first drops sparks older than LIFE_MS, then draws the rest with alpha and radius
 * shrinking as they age. It keeps scheduling frames until the list is empty.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Golden sparks where the finger scratches; each fades out in half a second.
 */
public class LuckyEffectView extends View {
    private static final long LIFE_MS = 500L;
    private final List<long[]> sparks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;

    public LuckyEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFD700);
    }

    public void setIsStart(boolean start) {
        started = start;
        if (!start) {
            sparks.clear();
        }
        invalidate();
    }

    public void addSpark(int x, int y) {
        if (started) {
            sparks.add(new long[]{x, y, SystemClock.uptimeMillis()});
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        sparks.removeIf(new Predicate<long[]>() {
            @Override
            public boolean test(long[] s) {
                // Expired sparks are removed before drawing, so life below always stays between 0
                // and 1.
                return now - s[2] > LIFE_MS;
            }
        });
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (long[] s : sparks) {
            // A spark 250 ms old has life 0.5, giving alpha 127 and a radius of 6 dp times 1.0. A
            // new spark is drawn at 1.5 times that radius.
            float life = 1f - (now - s[2]) / (float) LIFE_MS;
            paint.setAlpha((int) (255 * life));
            canvas.drawCircle(s[0], s[1], radius * (0.5f + life), paint);
        }
        if (!sparks.isEmpty()) {
            // The animation stops by itself once the last spark has faded.
            postInvalidateOnAnimation();
        }
    }
}
