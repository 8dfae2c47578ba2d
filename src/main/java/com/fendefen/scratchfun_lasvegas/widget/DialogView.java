/*
 * Subclasses pass their layout to the constructor and implement bindViews. That runs at the end of
 * onFinishInflate, once the layout and the animation container exist. Their open and close calls
 * drive visibility and the showing flag. Buttons from addButton land in the layout's button row in
 * call order.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fendefen.scratchfun_lasvegas.R;

import app.scratch.AnimHelper;

/**
 * Shared part of the in-layout dialogs: inflates the dialog's own layout into this view, starts
 * hidden, swallows touches, and animates its id_dialog_anim_container in and out.
 */
abstract class DialogView extends RelativeLayout {
    private final int layoutRes;
    View container;
    /**
     * True from open until close; isShowing reports it and the delayed hide in close reads it.
     */
    boolean showing;

    DialogView(Context context, AttributeSet attrs, int layoutRes) {
        super(context, attrs);
        this.layoutRes = layoutRes;
    }

    abstract void bindViews();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), layoutRes, this);
        setVisibility(GONE);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Consuming every touch keeps taps from reaching views behind the visible dialog.
                return true;
            }
        });
        container = findViewById(R.id.id_dialog_anim_container);
        // Runs last, so subclasses can find their views and add buttons to the layout already
        // inflated.
        bindViews();
    }

    void open(boolean anim) {
        showing = true;
        setVisibility(VISIBLE);
        if (anim) {
            container.startAnimation(AnimHelper.createAnimation(true, 0, 0, 0.2f, 0, 150));
        }
    }

    /** Hides at once, or after the 150 ms exit animation; showing turns false at once. */
    void close(boolean anim) {
        showing = false;
        if (anim) {
            container.startAnimation(AnimHelper.createAnimation(false, 0, 0, 0.15f, -0.02f, 150));
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If open ran within the 150 ms, showing is true again and the dialog stays
                    // visible rather than vanishing under the new opening.
                    if (!showing) {
                        setVisibility(GONE);
                    }
                }
            }, 150);
        } else {
            setVisibility(GONE);
        }
    }

    /** Adds a button to the layout's id_dialog_btn_row. */
    Button addButton(CharSequence text, OnClickListener click) {
        Button button = new Button(getContext());
        button.setText(text);
        // Both minimum heights are zeroed so the button can be shorter than the platform default.
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setOnClickListener(click);
        ((ViewGroup) findViewById(R.id.id_dialog_btn_row)).addView(button);
        return button;
    }

    public boolean isShowing() {
        return showing;
    }
}
