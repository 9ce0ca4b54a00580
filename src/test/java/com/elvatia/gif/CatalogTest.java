/*
 * Robolectric tests that drive the video catalog (Coreaclinq) and the wallpaper catalog
 * (Ayeshaurry) against a seeded database, the shadow DownloadManager and a folder on external
 * storage. setUp writes the catalog rows and the server base before any screen is built. tearDown
 * resets the Globals fields that the screens change, because statics outlive each test. Helpers
 * find a page's grid through its fragment tag and run pending main-looper work. They also end a
 * download by setting its status and broadcasting the completion intent.
 */
package com.elvatia.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatia.gif.Greenered.DatabaseAdapter;
import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Laurentg.JawnMurray;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.Soledaien.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * Expected request URLs are this base followed by the type folder, the letter and the file
     * name.
     */
    private static final String URL = "http://127.0.0.1:8642/";
    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() {
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Each row is table, letter and file name, so letter A has two videos and two wallpapers,
        // B has one video, and every other letter has nothing.
        String[][] rows = {{"VideoMaster", "A", "a1.avi"}, {"VideoMaster", "A", "a2.avi"}, {"VideoMaster", "B", "b1.avi"},
                {"WallpaperMaster", "A", "w1.jpg"}, {"WallpaperMaster", "A", "w2.jpg"}};
        for (String[] row : rows) {
            db.execSQL("INSERT INTO " + row[0] + " VALUES (?, ?)", new Object[]{row[1], row[2]});
        }
        db.close();
        // Stored before any screen starts, since every asserted request URL begins with it.
        new AppPreferences(app).setDownloadURL(URL);
        // Downloads must land in this folder, the one Globals.isFileFound checks, and mkdirs lets
        // the tests create files in it.
        dir = new File(Environment.getExternalStorageDirectory() + Globals.SDCardPath);
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        // Item clicks set these statics, and resetting them stops one test's navigation state from
        // reaching the next.
        Globals.catalogBack = 0;
        Globals.back = 0;
        Globals.CurrentVideo = null;
    }

    @Test
    public void videoCatalogListsDownloadsOneAtATimeAndPlays() throws Exception {
        Coreaclinq activity = Robolectric.buildActivity(Coreaclinq.class).setup().get();
        // setup has run create, start and resume, and idling lets posted work such as building the
        // pages finish.
        idle();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewpagertab)).getChildAt(0);
        // There are 26 tabs, one per letter, so index 25 is Z. The first tab starts selected, and
        // letter A's grid holds its two videos.
        assertEquals(26, tabs.getChildCount());
        assertEquals("Z", ((TextView) tabs.getChildAt(25)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(2, grid(activity, 0).getAdapter().getItemCount());

        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
        assertEquals(1, grid(activity, 1).getAdapter().getItemCount());
        // Z has no rows, so its grid gets no adapter at all rather than an empty one.
        tabs.getChildAt(25).performClick();
        idle();
        assertNull(grid(activity, 25).getAdapter());

        tabs.getChildAt(0).performClick();
        idle();
        RecyclerView grid = grid(activity, 0);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // A second click while a download runs only queues the item, so the manager sees one
        // request: id 0, for a1.
        item(grid, 0, R.id.OurStoreImage).performClick();
        assertEquals("Downloading...", ((TextView) item(grid, 0, R.id.imgDownload)).getText().toString());
        item(grid, 1, R.id.OurStoreImage).performClick();
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertDownload(manager, 0, URL + "Videos/A/a1.avi", "a1.avi");

        // a1 has arrived: the next queued one starts, and a1 becomes "Set As"
        new File(dir, "a1.avi").createNewFile();
        complete(manager, 0);
        assertEquals(2, shadowOf(manager).getRequestCount());
        assertDownload(manager, 1, URL + "Videos/A/a2.avi", "a2.avi");
        assertEquals("Set As", ((TextView) item(grid, 0, R.id.imgDownload)).getText().toString());
        assertEquals(View.GONE, item(grid, 0, R.id.DownloadIcon).getVisibility());

        // Clicking a downloaded row opens the player with the file name in CurrentVideo and back
        // set to 2, and it finishes the catalog.
        item(grid, 0, R.id.OurStoreImage).performClick();
        assertEquals(Jeffpwood.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("a1.avi", Globals.CurrentVideo);
        assertEquals(2, Globals.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoDownloadsStartAgainOnceTheQueueEmpties() throws Exception {
        Coreaclinq activity = Robolectric.buildActivity(Coreaclinq.class).setup().get();
        idle();
        RecyclerView grid = grid(activity, 0);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        item(grid, 0, R.id.OurStoreImage).performClick();
        // Once a1 completes with nothing queued, a later click must still start a fresh request,
        // id 1.
        complete(manager, 0);
        item(grid, 1, R.id.OurStoreImage).performClick();
        assertEquals(2, shadowOf(manager).getRequestCount());
        assertDownload(manager, 1, URL + "Videos/A/a2.avi", "a2.avi");
    }

    @Test
    public void aFailedDownloadLeavesTheQueueAndTheNextStarts() throws Exception {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        RecyclerView videos = grid(Robolectric.buildActivity(Coreaclinq.class).setup().get(), 0);
        item(videos, 0, R.id.OurStoreImage).performClick();
        item(videos, 1, R.id.OurStoreImage).performClick();
        // The failed a1 leaves the queue and a2 starts as request 1. The wallpaper screen shares
        // the manager, so its ids continue at 2 and 3.
        finish(manager, 0, DownloadManager.STATUS_FAILED);
        assertDownload(manager, 1, URL + "Videos/A/a2.avi", "a2.avi");

        RecyclerView wallpapers = grid(Robolectric.buildActivity(Ayeshaurry.class).setup().get(), 0);
        item(wallpapers, 0, R.id.OurStoreImage).performClick();
        finish(manager, 2, DownloadManager.STATUS_FAILED);
        item(wallpapers, 1, R.id.OurStoreImage).performClick();
        assertDownload(manager, 3, URL + "Wallpaper/Wallpaper/A/w2.jpg", "w2.jpg");
    }

    @Test
    public void aDownloadedVideoShowsItsOwnFrame() throws Exception {
        File video = new File(dir, "a1.avi");
        video.createNewFile();
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The shadow retriever gets a size, a 1000 ms duration and a blue frame at 500000 µs, the
        // midpoint, and row 0 must then show blue.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, frame);
        RecyclerView grid = grid(Robolectric.buildActivity(Coreaclinq.class).setup().get(), 0);

        RecyclerView.Adapter adapter = grid.getAdapter();
        // A holder is bound by hand so the bind path runs while the file and its metadata are
        // present.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, 0);
        ImageView image = holder.itemView.findViewById(R.id.OurStoreImage);
        assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void wallpaperCatalogDownloadsAndOpensTheWallpaper() throws Exception {
        // w1 exists before the screen starts, so its row opens as Set As, and only w2's click
        // makes a request, under Wallpaper/Wallpaper/A.
        new File(dir, "w1.jpg").createNewFile();
        Ayeshaurry activity = Robolectric.buildActivity(Ayeshaurry.class).setup().get();
        idle();
        RecyclerView grid = grid(activity, 0);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertNull(grid(activity, 1).getAdapter());

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        item(grid, 1, R.id.OurStoreImage).performClick();
        assertDownload(manager, 0, URL + "Wallpaper/Wallpaper/A/w2.jpg", "w2.jpg");

        assertEquals("Set As", ((TextView) item(grid, 0, R.id.imgDownload)).getText().toString());
        item(grid, 0, R.id.OurStoreImage).performClick();
        assertEquals(Selemasekela.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("w1.jpg", Globals.CurrentVideo);
        // Opening a wallpaper sets back to 3, where a video sets 2.
        assertEquals(3, Globals.back);
    }

    /**
     * Records the wallpaper set. Replaces Robolectric 4.18.1's own shadow, which names
     * android.app.wallpaper.WallpaperDescription (SDK 36), so WallpaperManager fails to load on SDK 35.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperRecorder {
        /**
         * Static so the test can read the bitmap that reached the platform call, and it is cleared
         * before each use.
         */
        static Bitmap wallpaper;

        /**
         * The platform's one-argument setBitmap ends in this overload, so recording here captures
         * the bitmap Selemasekela passes.
         */
        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = bitmap;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperRecorder.class)
    public void selemasekelaSetsTheDownloadedWallpaper() throws Exception {
        // A 4 by 6 red PNG: height 6 in the preview and width 4 in the wallpaper show the same
        // image reached both unscaled.
        Bitmap image = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "w9.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Globals.CurrentVideo = "w9.png";
        WallpaperRecorder.wallpaper = null;
        Selemasekela activity = Robolectric.buildActivity(Selemasekela.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgWallpaper)).getDrawable()).getBitmap();
        assertEquals(6, shown.getHeight());

        activity.findViewById(R.id.btnSetWallpaper).performClick();
        Bitmap wallpaper = WallpaperRecorder.wallpaper;
        assertEquals(4, wallpaper.getWidth());
        assertEquals(Color.RED, wallpaper.getPixel(1, 1));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Back must start the wallpaper catalog.
        activity.onBackPressed();
        assertEquals(Ayeshaurry.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromVideoCatalogFollowsA() {
        Coreaclinq activity = Robolectric.buildActivity(Coreaclinq.class).setup().get();
        // catalogBack 0, 1 and 2 lead to Brymbel, JawnMurray and Jeffpwood. One activity is
        // reused, and each started intent is read off in turn.
        Class<?>[] expected = {Brymbel.class, JawnMurray.class, Jeffpwood.class};
        for (int a = 0; a < expected.length; a++) {
            Globals.catalogBack = a;
            activity.onBackPressed();
            assertEquals(expected[a].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(AppCompatActivity activity, int page) {
        // Pager fragments carry the tag android:switcher:<pager id>:<position>, so a page's
        // fragment is found without reaching into the adapter.
        String tag = "android:switcher:" + R.id.viewpager + ":" + page;
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.getVid);
    }

    private static View item(RecyclerView grid, int position, int id) {
        // Idles first so layout has placed the row, because findViewHolderForAdapterPosition
        // returns null for rows not yet laid out.
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void assertDownload(DownloadManager manager, long id, String url, String name) {
        // Request ids count up from 0 in the order requests reached the manager.
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertEquals(new File(dir, name).getPath(), shadowOf(request).getDestination().getPath());
    }

    private void complete(DownloadManager manager, long id) {
        finish(manager, id, DownloadManager.STATUS_SUCCESSFUL);
    }

    private void finish(DownloadManager manager, long id, int status) {
        // Sets the status the screen will query, broadcasts completion with no id extra, and then
        // idles so the receiver runs.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
    }
}
