// Stand-in for Google Play Billing's Purchase: the bought SKU ids and the purchase token; only tests create one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;

public class Purchase {

    private final String token;
    private final ArrayList<String> skus;

    /**
     * Takes the token and SKU ids directly, unlike the library, which parses purchase JSON.
     */
    public Purchase(String token, String... skus) {
        this.token = token;
        this.skus = new ArrayList<>(Arrays.asList(skus));
    }

    public ArrayList<String> d() {
        return skus;
    }

    public String b() {
        return token;
    }
}
