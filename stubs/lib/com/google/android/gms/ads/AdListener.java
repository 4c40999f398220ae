// Stand-in for Google Play services' AdListener (not served by any registry here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {}
}
