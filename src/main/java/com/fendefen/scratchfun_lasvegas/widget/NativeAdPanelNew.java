/*
 * Starts hidden and switches between GONE and VISIBLE, keeping the showing flag in step and
 * telling the optional listener each time. fillAD is only stored and read back here.
 */
package com.fendefen.scratchfun_lasvegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds the native ad (R.layout.ad_unit_panel_new is inflated into it) and shows it, once an ad
 * has been bound, while a dialog is open.
 */
public class NativeAdPanelNew extends RelativeLayout {
    public interface NativeAdPanelListener {
        void onShow();
        void close();
    }

    private NativeAdPanelListener listener;
    private boolean fillAD;
    /**
     * Follows the visibility as set by show and hide.
     */
    private boolean showing;

    public NativeAdPanelNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from construction until show is called.
        setVisibility(GONE);
    }

    public void setCallBack(NativeAdPanelListener listener) {
        this.listener = listener;
    }

    public boolean getIsFillAD() {
        return fillAD;
    }

    public void setIsFillAD(boolean fillAD) {
        this.fillAD = fillAD;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void hide(boolean now) {
        showing = false;
        setVisibility(GONE);
        if (listener != null) {
            listener.close();
        }
    }
}
