package com.elvatia.gif.Soledaien;

import android.content.Context;

public class AssetKey {

    /**
     * Stores key, as given, as the prefs text that Jehmu.readFileAsBase64String strips from the
     * assets. mode is not used.
     */
    public static void store(String key, String mode, Context context) {
        new AppPreferences(context).setText(key);
    }
}
