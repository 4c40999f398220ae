// Stand-in for the limerse in-app billing library's DataWrappers (not served by any registry here):
// the types its listeners carry.
package com.limerse.iap;

public final class DataWrappers {
    private DataWrappers() {}

    public static final class SkuDetails {
    }

    public static final class PurchaseInfo {
    }
}
