// Stand-in for AdMob's native express view (Google Mobile Ads SDK, not served by any registry). Loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
