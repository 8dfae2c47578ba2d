// Stand-in for Google Play Billing's BillingResult: a response code (0 OK, 1 user cancelled) and a debug message.
package com.android.billingclient.api;

public class BillingResult {

    private final int code;

    BillingResult(int code) {
        this.code = code;
    }

    public int b() {
        return code;
    }

    public String a() {
        return "";
    }
}
