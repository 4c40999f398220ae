// Stand-in for the limerse in-app billing library's PurchaseServiceListener (not served by any registry here).
package com.limerse.iap;

import java.util.Map;

public interface PurchaseServiceListener {
    void onPricesUpdated(Map<String, DataWrappers.SkuDetails> skuDetails);

    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo);
}
