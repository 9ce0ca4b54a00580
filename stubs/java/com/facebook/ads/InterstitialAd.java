// Stand-in for Facebook Audience Network's interstitial (not served by any registry). Loads no ad, so
// there is never one to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NativeAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void show() {
    }
}
