/*
 * Hands the system live-wallpaper picker this app's VideoLiveWallpaper component as the one to
 * preview, and shows no screen of its own.
 */
package com.elvatia.gif;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the system live-wallpaper picker on the app's own VideoLiveWallpaper, then closes.
 */
public class Aarogodnw extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, VideoLiveWallpaper.class));
        startActivity(intent);
        // finish runs straight after startActivity, so this activity leaves the back stack and
        // leaving the picker returns to whatever was open before.
        finish();
    }
}
