// Stand-in for Google Play services' NativeAdView (not served by any registry here): the frame that
// holds a native ad's asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, starRatingView;
    private AdChoicesView adChoicesView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() { return headlineView; }

    public void setHeadlineView(View v) { headlineView = v; }

    public View getBodyView() { return bodyView; }

    public void setBodyView(View v) { bodyView = v; }

    public View getCallToActionView() { return callToActionView; }

    public void setCallToActionView(View v) { callToActionView = v; }

    public View getIconView() { return iconView; }

    public void setIconView(View v) { iconView = v; }

    public View getStarRatingView() { return starRatingView; }

    public void setStarRatingView(View v) { starRatingView = v; }

    public AdChoicesView getAdChoicesView() { return adChoicesView; }

    public void setAdChoicesView(AdChoicesView v) { adChoicesView = v; }

    /** Nothing to register: the stand-in never serves an ad. */
    public void setNativeAd(NativeAd ad) {}
}
