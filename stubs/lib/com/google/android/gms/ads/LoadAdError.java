// Stand-in for Google Play services' LoadAdError (not served by any registry here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
