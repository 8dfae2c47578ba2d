// Stand-in for Google Play Billing's SkuDetailsResponseListener.
package l1;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface j_2 {

    void a(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
