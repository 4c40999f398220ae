// Stand-in for the limerse in-app billing library's IapConnector (not served by any registry here):
// the store's billing service can't be reached, so it always answers unpaid. subscribe() buys
// nothing, and no purchase or restore is ever reported. The listeners are kept in package fields,
// where only code in this package (tests) can reach them.
package com.limerse.iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class IapConnector {
    final List<PurchaseServiceListener> purchaseListeners = new ArrayList<>();
    final List<SubscriptionServiceListener> subscriptionListeners = new ArrayList<>();

    public IapConnector(Context context, List<String> nonConsumables, List<String> consumables,
            List<String> subscriptions, String key, boolean enableLogging) {}

    public void addPurchaseListener(PurchaseServiceListener listener) {
        purchaseListeners.add(listener);
    }

    public void addSubscriptionListener(SubscriptionServiceListener listener) {
        subscriptionListeners.add(listener);
    }

    public void subscribe(Activity activity, String sku) {
        Log.i("IapConnector", "subscribe " + sku + ": billing unavailable");
        Toast.makeText(activity, "Billing unavailable", Toast.LENGTH_SHORT).show();
    }
}
