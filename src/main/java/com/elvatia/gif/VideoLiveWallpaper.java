/*
 * Each engine makes its own MediaPlayer when its surface appears and points it at that surface and
 * the stored path. It releases the player when the surface goes away. Visibility changes pause and
 * resume the player, so it plays only while the wallpaper can be seen.
 */
package com.elvatia.gif;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Live wallpaper that plays, looping, the video whose path Larrymick stored under "uri" in the
 * "rajawalisharedprefs" preferences.
 */
public class VideoLiveWallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The path is read again each time a surface is created, so a newly stored video takes
            // effect the next time a surface is made.
            String path = getSharedPreferences("rajawalisharedprefs", MODE_PRIVATE).getString("uri", null);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The null check covers calls that arrive after onSurfaceDestroyed has released and
            // cleared the player.
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
