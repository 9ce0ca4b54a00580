// Stand-in for AdMob's ad listener (Google Mobile Ads SDK, not served by any registry).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
