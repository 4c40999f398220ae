/*
 * Sets up in-app billing for one product and two subscriptions, and keeps a subscribed flag that
 * other code reads through isSubscribed. initBillingClient builds an IapConnector from the product
 * id lists and a licence key taken from string resources. It then registers a purchase listener
 * and a subscription listener, stores the connector and returns it. The flag starts false, and
 * within this class only the two restore callbacks set it to true, so it stays false until the
 * connector reports a restored product or subscription.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities;

import android.content.Context;

import com.limerse.iap.DataWrappers;
import com.limerse.iap.IapConnector;
import com.limerse.iap.PurchaseServiceListener;
import com.limerse.iap.SubscriptionServiceListener;
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InAppBilling {
    Context context;
    /**
     * Starts false, and setSubscribed is public, so other code can also change it.
     */
    private boolean isSubscribed = false;

    private IapConnector iapConnector;

    public InAppBilling(Context context) {
        this.context = context;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }


    /**
     * Uses the context passed here rather than the field. Each call builds a new connector with
     * new listeners and replaces the stored one.
     */
    public IapConnector initBillingClient(Context context) {

        String PRODUCT_ID = "pdf_remove_ads_02";
        String SUBS_MONTHLY = "pdf_remove_ads_monthly_02";
        String SUBS_YEARLY = "pdf_remove_ads_yearly_02";

        List<String> nonConsumablesList = Collections.singletonList(PRODUCT_ID);
        List<String> consumablesList = Collections.singletonList(PRODUCT_ID);
        List<String> subscriptionsList = Arrays.asList(SUBS_MONTHLY, SUBS_YEARLY);

        /*pass the value false to enable only subscription based in-app purchases and true to enable
         both one time and subscription based in-app purchases*/
        boolean enableOneTimePurchase = true;

        // Passing true for the last argument enables one-time purchases alongside the
        // subscriptions.
        iapConnector = new IapConnector(context, nonConsumablesList, consumablesList, subscriptionsList, context.getString(R.string.in_app_liscence_key), enableOneTimePurchase);

        iapConnector.addPurchaseListener(new PurchaseServiceListener() {
            @Override
            public void onPricesUpdated(Map<String, DataWrappers.SkuDetails> skuDetails) {
            }

            @Override
            public void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
            }

            @Override
            public void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo) {
                // a restored product means the user already owns it
                setSubscribed(true);
            }
        });


        iapConnector.addSubscriptionListener(new SubscriptionServiceListener() {

            @Override
            public void onPricesUpdated(Map<String, DataWrappers.SkuDetails> skuDetailsMap) {
            }

            @Override
            public void onSubscriptionPurchased(DataWrappers.PurchaseInfo purchaseInfo) {
            }

            @Override
            public void onSubscriptionRestored(DataWrappers.PurchaseInfo purchaseInfo) {
                // a restored subscription means the user is already subscribed
                setSubscribed(true);

            }
        });

        return iapConnector;

    }


}
