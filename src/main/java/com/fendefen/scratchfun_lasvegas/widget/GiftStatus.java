/*
 * A button that hands taps to its listener only while setEnable(true) is in force, and pulses for
 * that same span.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.fendefen.scratchfun_lasvegas.R;

/**
 * The lucky draw button: while enabled (the lobby is in front) it pulses and a tap is handed to
 * the listener, which offers the draw for 10 diamonds.
 */
public class GiftStatus extends Button {
    public interface GiftStatusListener {
        void onGiftClicked();
    }

    private GiftStatusListener callback;
    /**
     * False until setEnable(true), so taps are ignored by default even with a listener set.
     */
    private boolean active;

    public GiftStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Label and diamond icon are set in code at construction, replacing any text given in the
        // XML.
        setText(R.string.lucky_draw);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.diamond_icon, 0, 0, 0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (active && callback != null) {
                    callback.onGiftClicked();
                }
            }
        });
    }

    public void setCallBack(GiftStatusListener callback) {
        this.callback = callback;
    }

    public void setEnable(boolean enable) {
        active = enable;
        if (enable) {
            // Scales to 108% around the centre; 600 ms each way with reverse repeat gives a 1.2 s
            // grow-and-shrink cycle that runs until setEnable(false) clears it.
            Animation pulse = new ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(600);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            startAnimation(pulse);
        } else {
            clearAnimation();
        }
    }
}
