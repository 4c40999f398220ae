// Stand-in for the limerse in-app billing library's SubscriptionServiceListener (not served by any registry here).
package com.limerse.iap;

import java.util.Map;

public interface SubscriptionServiceListener {
    void onPricesUpdated(Map<String, DataWrappers.SkuDetails> skuDetails);

    void onSubscriptionPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onSubscriptionRestored(DataWrappers.PurchaseInfo purchaseInfo);
}
