/*
 * Builds view animations: a dialog entrance or exit that scales about the centre, fades and
 * slides; a speech bubble that pops from a pivot and fades at its end; and a short pulse on a
 * number text.
 */
package app.scratch;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Animations shared by the dialogs, the speech bubbles and the money counters.
 */
public class AnimHelper {

    /**
     * Shows (grows from scaleOffset smaller, fading in) or hides (shrinks and fades out) a dialog
     * container; fromY/toY move it by that fraction of its own height.
     */
    public static Animation createAnimation(boolean show, float fromY, float toY, float scaleOffset, float lift, long durationMs) {
        float small = 1.0f - scaleOffset;
        // AnimationSet(true) makes the parts share one interpolator, and the set's duration is
        // pushed down to all three parts, so they run in step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(show
                ? new ScaleAnimation(small, 1.0f, small, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                : new ScaleAnimation(1.0f, small, 1.0f, small, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(show ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f));
        // lift is added only to the end point, so the container finishes lift of its own height
        // past toY. Example: fromY 0.1, toY 0 and lift 0 slide it up by a tenth of its height.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY + lift));
        set.setDuration(durationMs);
        return set;
    }

    /** A speech bubble pops out of its tail at (pivotX, pivotY), stays, and fades at the end. */
    public static Animation createBubbleAnimation(float pivotX, float pivotY, long durationMs) {
        AnimationSet set = new AnimationSet(true);
        // Pivot values are fractions of the bubble's own size, so 0.5 and 1 grow it from its
        // bottom centre.
        Animation pop = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        pop.setDuration(200L);
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        // The fade fills the last 300 ms, so durationMs 1000 starts it at 700. Below 300 ms the
        // clamp starts it at once, and the bubble still takes 300 ms to fade.
        fade.setStartOffset(Math.max(0L, durationMs - 300L));
        fade.setDuration(300L);
        set.addAnimation(pop);
        set.addAnimation(fade);
        return set;
    }

    /**
     * Marks a change of the amount shown in the view (callers set the new text themselves): it
     * swells for a gain and shrinks for a loss, then settles back.
     */
    public static void animateCount(TextView view, long from, int delta) {
        float to = delta >= 0 ? 1.2f : 0.8f;
        Animation pulse = new ScaleAnimation(1.0f, to, 1.0f, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150L);
        // One reversed repeat runs the pulse out and back, 300 ms in all, ending at normal size. A
        // delta of 0 counts as a gain.
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }
}
