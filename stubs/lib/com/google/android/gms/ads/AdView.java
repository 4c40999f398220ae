// Stand-in for Google Play services' banner AdView (not served by any registry here): never gets
// an ad, so it stays empty (an empty FrameLayout, no height when wrap_content).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "banner: no ad: stand-in");
    }
}
