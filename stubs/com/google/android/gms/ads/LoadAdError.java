// Stand-in for Google Mobile Ads' LoadAdError: why a load failed; here always "no fill".
package com.google.android.gms.ads;

public class LoadAdError {

    public String getDomain() {
        return "stub";
    }

    public int getCode() {
        return 3;
    }

    public String getMessage() {
        return "No fill.";
    }
}
