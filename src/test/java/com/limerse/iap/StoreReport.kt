package com.limerse.iap

/** Test-only: makes the billing stand-in report a restore to its listeners, as the store would. */
object StoreReport {
    fun restoreProduct(connector: IapConnector) =
        connector.purchaseListeners.forEach { it.onProductRestored(DataWrappers.PurchaseInfo()) }

    fun restoreSubscription(connector: IapConnector) =
        connector.subscriptionListeners.forEach { it.onSubscriptionRestored(DataWrappers.PurchaseInfo()) }
}
