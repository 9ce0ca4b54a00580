/*
 * Drives the Jeffpwood player activity under Robolectric and follows each intent it starts into
 * the next activity or service. setUp pins the static Globals the player reads, so every test
 * expects the same clip path. The tests check several things: that the clip plays and is handed to
 * the media scanner on share, what the rating dialog stores in AppPreferences for each button, and
 * the chain from the set button through Larrymick and Aarogodnw to the system live wallpaper
 * picker. They also check that VideoLiveWallpaper loops the path Larrymick stored, and which
 * screen back leads to for each Globals.back value.
 */
package com.elvatia.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Laurentg.Lamois;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.Soledaien.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Absolute path the player is expected to use for clip.avi; playback, share, the stored
     * preference and the wallpaper engine are all checked against it.
     */
    String path;

    @Before
    public void setUp() {
        // Globals fields are static and outlive a single activity, so each one the player reads is
        // reset before every test.
        Globals.CurrentVideo = "clip.avi";
        Globals.back = 0;
        Globals.textFin = 0;
        // Concatenated as is, with no separator added, from the external storage root, SDCardPath
        // and the clip name.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + Globals.SDCardPath + "clip.avi";
    }

    private Jeffpwood player() {
        // setup() runs create, start, postCreate and resume and makes the activity visible, so
        // whatever the player does while opening, such as starting the video, has already
        // happened.
        return Robolectric.buildActivity(Jeffpwood.class).setup().get();
    }

    private static Intent next(Activity activity) {
        // Each call removes and returns the oldest started intent not yet read, or null when there
        // is none, so assertNull(next(...)) means nothing was started since the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playsTheVideoAndSharesItsFile() {
        Jeffpwood screen = player();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.videoView));
        assertEquals("file://" + path, video.getVideoURIString());
        // START means start() was called on the VideoView after the URI above was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        screen.findViewById(R.id.share).performClick();
        // The share button must pass the clip to the media scanner; the shadow records every path
        // handed to scanFile.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    /**
     * Only usable while the stored rating flag is not "false": then the button shows the dialog
     * and starts no activity, both asserted here, and the open dialog is returned.
     */
    private Dialog openRating(Jeffpwood screen) {
        screen.findViewById(R.id.btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(next(screen));
        return dialog;
    }

    @Test
    public void ratingSubmitOpensTheStoreOnlyAboveFour() {
        Jeffpwood screen = player();
        AppPreferences prefs = new AppPreferences(screen);
        Dialog dialog = openRating(screen);

        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4f);
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please Give 5 Star Ratting..", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(prefs.getisRatingDialog());
        assertNull(next(screen));

        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4.5f);
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertEquals("market://details?id=com.elvatia.gif", next(screen).getData().toString());
        assertFalse(dialog.isShowing());
        assertEquals("false", prefs.getisRatingDialog());
    }

    @Test
    public void ratingCancelStoresTrueAndNeverStoresNothing() {
        Jeffpwood screen = player();
        // The never button finishes the player but leaves the flag unset.
        openRating(screen).findViewById(R.id.btnnaver).performClick();
        assertNull(new AppPreferences(screen).getisRatingDialog());
        assertTrue(screen.isFinishing());

        screen = player();
        // A stored "true" still lets the dialog open; cancel then closes it, keeps "true" and
        // finishes the player.
        new AppPreferences(screen).setisRatingDialog("true");
        Dialog dialog = openRating(screen);
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("true", new AppPreferences(screen).getisRatingDialog());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void setButtonReachesTheLiveWallpaperPickerWithThePath() {
        Jeffpwood screen = player();
        // With "false" stored the button skips the dialog and goes straight to Larrymick.
        new AppPreferences(screen).setisRatingDialog("false");
        screen.findViewById(R.id.btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        Intent toLarrymick = next(screen);
        assertEquals(Larrymick.class.getName(), toLarrymick.getComponent().getClassName());
        // create() alone is enough: Larrymick saves the path and finishes during onCreate.
        Larrymick copier = Robolectric.buildActivity(Larrymick.class, toLarrymick).create().get();
        // The path is kept in the rajawalisharedprefs file under the key "uri", which
        // wallpaperEngineLoopsTheStoredVideo fills the same way for VideoLiveWallpaper.
        assertEquals(path, screen.getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE).getString("uri", null));
        assertTrue(copier.isFinishing());

        Intent toPicker = next(copier);
        assertEquals(Aarogodnw.class.getName(), toPicker.getComponent().getClassName());
        Aarogodnw opener = Robolectric.buildActivity(Aarogodnw.class, toPicker).create().get();
        // Aarogodnw asks the system live wallpaper picker to preview VideoLiveWallpaper of this
        // package, then finishes.
        Intent picker = next(opener);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName("com.elvatia.gif", "com.elvatia.gif.VideoLiveWallpaper"),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(opener.isFinishing());
    }

    @Test
    public void wallpaperEngineLoopsTheStoredVideo() {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the preference as Larrymick would, so the engine is tested without the activity
        // chain; commit() makes it visible at once.
        context.getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE).edit().putString("uri", path).commit();
        // Registers media info for this path with a 1000 ms duration and no preparation delay, so
        // the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final MediaPlayer[] created = new MediaPlayer[1];
        // The engine keeps its MediaPlayer to itself, so the create listener captures the instance
        // it makes.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> created[0] = player);

        VideoLiveWallpaper service = Robolectric.buildService(VideoLiveWallpaper.class).create().get();
        service.onCreateEngine().onSurfaceCreated(new SurfaceView(context).getHolder());
        // Runs work posted to the main looper, such as the prepare callback, before the player
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DataSource.toDataSource(path), shadowOf(created[0]).getDataSource());
        assertTrue(created[0].isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
    }

    @Test
    public void backFollowsOscarrowntyBack() {
        // Indexed by Globals.back: for example back = 3 must lead to Ayeshaurry, and both 0 and 5
        // lead to Brymbel.
        Class<?>[] targets = {Brymbel.class, Lamois.class, Coreaclinq.class, Ayeshaurry.class, Jehmu.class, Brymbel.class};
        for (int back = 0; back < targets.length; back++) {
            Globals.back = (byte) back;
            // A fresh player each pass, since the previous one is finishing.
            Jeffpwood screen = player();
            screen.onBackPressed();
            assertEquals(targets[back].getName(), next(screen).getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
