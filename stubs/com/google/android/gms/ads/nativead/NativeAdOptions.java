// Stand-in for Google Mobile Ads' NativeAdOptions: native ad settings; no ad is served, so it holds nothing.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    public static class Builder {

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
