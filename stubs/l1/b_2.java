// Stand-in for Google Play Billing's BillingClientStateListener.
package l1;

import com.android.billingclient.api.BillingResult;

public interface b_2 {

    void a(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
