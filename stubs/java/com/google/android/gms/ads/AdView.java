// Stand-in for AdMob's banner view (Google Mobile Ads SDK, not served by any registry). Loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
