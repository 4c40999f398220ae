// Stand-in for Google Play services' NativeAdOptions (not served by any registry here): accepts the
// options the app sets; they change nothing, since no native ad is ever loaded.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private NativeAdOptions() {}

    public static class Builder {
        public Builder setRequestCustomMuteThisAd(boolean request) {
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
