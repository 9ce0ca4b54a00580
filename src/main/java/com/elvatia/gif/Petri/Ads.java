/*
 * Holds ad unit keys as mutable statics that screens read, and loads a full-screen Audience
 * Network ad for the activity most recently passed to the constructor. The constructor only
 * records that activity in shared static state, so it must run before loadAudienceAd. The ad shows
 * itself from the load callback, and load errors are silently ignored.
 */
package com.elvatia.gif.Petri;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;

/**
 * The ad keys that the screens read (placeholders), and the Audience Network interstitial of the
 * screen that last built a Ads, shown once it has loaded.
 */
public class Ads {
    public static String AM_BANNER_ON_HOME = "ca-app-pub-0000000000000000/0000000001";
    public static String AM_NATIVE_BIG_HOME = "ca-app-pub-0000000000000000/0000000002";
    public static String BG_Native_KEY = "000000000000000_000000000000001";
    public static String FB_INTERSTITIAL_KEY = "000000000000000_000000000000002";
    public static String TestDeviceID = "TEST_DEVICE_ID";
    public static String TestDeviceFB = "TEST_DEVICE_FB";
    static Activity activity;

    public Ads(Activity activity) {
        Ads.activity = activity;
    }

    public static void loadAudienceAd() {
        // A new ad object is built on every call, so each call loads and shows a separate ad.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, FB_INTERSTITIAL_KEY);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
