// Stand-in for Google Play Billing's ConsumeResponseListener.
package l1;

import com.android.billingclient.api.BillingResult;

public interface d_2 {

    void a(BillingResult billingResult, String purchaseToken);
}
