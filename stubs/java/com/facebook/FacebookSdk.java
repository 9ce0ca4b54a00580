// Stand-in for the Facebook SDK's entry point (not served by any registry). It only keeps the application
// context, which VideosFragment, WallpapersFragment and CreationsAdapter use as their Context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
