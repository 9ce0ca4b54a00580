package com.elvatia.gif;

import android.content.Context;

import com.elvatia.gif.Soledaien.AppPreferences;

public class ServerSettings {

    /**
     * Stores the catalog server's base URL and the catalog file's name from the app's settings.
     * The base ends with '/', so callers append the file name directly. key and mode are not used.
     */
    public static void store(String key, String mode, Context context) {
        AppPreferences objPref = new AppPreferences(context);
        objPref.setDownloadURL(context.getString(R.string.server_url));
        objPref.setFileName(context.getString(R.string.catalog_file));
    }
}
