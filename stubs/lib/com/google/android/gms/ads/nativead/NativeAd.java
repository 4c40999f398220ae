// Stand-in for Google Play services' NativeAd (not served by any registry here): the assets the app
// reads. The stand-in AdLoader never loads one.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract AdChoicesInfo getAdChoicesInfo();

    public abstract Double getStarRating();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract static class AdChoicesInfo {
    }
}
