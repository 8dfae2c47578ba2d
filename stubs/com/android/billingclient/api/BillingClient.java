// Stand-in for Google Play Billing's BillingClient: the store is never reached; connecting and consuming answer OK, a SKU query answers each id with no price, a purchase flow ends cancelled (unpaid).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static BillingClient current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final l1.i_2 purchasesListener;

    private BillingClient(l1.i_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: hands one paid purchase to the purchases listener of the newest open client. */
    public static void deliverPurchase(Purchase purchase) {
        current.purchasesListener.a(new BillingResult(0), Collections.singletonList(purchase));
    }

    public void f(l1.b_2 stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.a(new BillingResult(0));
            }
        });
    }

    public void b() {
        if (current == this) {
            current = null;
        }
    }

    /**
     * Answers every requested id at once without reaching the store, unlike the library.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, l1.j_2 listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            list.add(new SkuDetails(sku));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new BillingResult(0), list);
            }
        });
    }

    /**
     * Shows no purchase screen, unlike the library. The purchases listener always gets response 1
     * (cancelled) with a null list, while the call itself returns 0.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.a(new BillingResult(1), null);
            }
        });
        return new BillingResult(0);
    }

    public void a(l1.c_2 params, l1.d_2 listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new BillingResult(0), params.token);
            }
        });
    }

    public static class Builder {

        private l1.i_2 listener;

        public Builder b() {
            return this;
        }

        public Builder c(l1.i_2 listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient a() {
            current = new BillingClient(listener);
            return current;
        }
    }
}
