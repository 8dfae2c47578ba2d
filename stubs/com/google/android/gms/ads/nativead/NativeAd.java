// Stand-in for Google Mobile Ads' NativeAd: a served native ad (none is served here).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract Image getIcon();

    public abstract String getAdvertiser();

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract void destroy();

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
