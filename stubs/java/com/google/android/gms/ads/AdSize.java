// Stand-in for AdMob's ad size (Google Mobile Ads SDK, not served by any registry).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
