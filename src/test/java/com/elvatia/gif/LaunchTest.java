/*
 * Robolectric tests of the launch flow from the splash screen Greentrf to home. A CatalogServer
 * serves the files under stubs/server/www; it is started before each test and stopped after it, so
 * the catalog the app fetches is known. Helpers list the served files and the rows of the app's
 * tables as sorted "letter/name" strings, so the two can be compared directly. Waits combine
 * idling the main looper with real sleeps, which leaves time for work outside the main thread.
 */
package com.elvatia.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elvatia.gif.Greenered.DatabaseAdapter;
import com.elvatia.gif.Henryjabers.Leonibb.Julianond;
import com.elvatia.gif.LeVarurton.Ronurke;
import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Laurentg.Greentrf;
import com.elvatia.gif.Soledaien.AppPreferences;

import catalogserver.CatalogServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * served() reads the same tree that the server serves, so the expected rows follow whatever
     * files are there.
     */
    private static final File WWW = new File("stubs/server/www");
    private final Application app = RuntimeEnvironment.getApplication();
    private CatalogServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogServer.start(8642, WWW);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstLaunchStoresTheServersCatalogAndOpensHome() throws Exception {
        Greentrf splash = Robolectric.buildActivity(Greentrf.class).setup().get();
        // The first service the splash starts must be Julianond.
        assertEquals(Julianond.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());

        assertEquals(Brymbel.class.getName(), waitForScreen(shadowOf(splash)).getComponent().getClassName());
        // VideoMaster must match the Videos tree file for file, and WallpaperMaster the
        // Wallpaper/Wallpaper tree.
        assertEquals(served("Videos"), rows("VideoMaster"));
        assertEquals(served("Wallpaper/Wallpaper"), rows("WallpaperMaster"));
        assertEquals("oauthentication_base128_hash128", new AppPreferences(app).getText());
    }

    @Test
    public void firstLaunchOpensHomeWhenTheCatalogCannotBeFetched() throws Exception {
        // With the server stopped the fetch fails, yet home must still open and the table must
        // stay empty.
        server.stop();
        Greentrf splash = Robolectric.buildActivity(Greentrf.class).setup().get();

        assertEquals(Brymbel.class.getName(), waitForScreen(shadowOf(splash)).getComponent().getClassName());
        assertEquals(Collections.emptyList(), rows("VideoMaster"));
    }

    @Test
    public void withoutConnectionHomeOpensAtOnceAndNothingIsStored() {
        // A null active network means the app finds no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Greentrf splash = Robolectric.buildActivity(Greentrf.class).setup().get();
        // Without a connection, home opens within 500 ms of main-looper time and no real waiting
        // is needed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Brymbel.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("", new AppPreferences(app).getDownloadURL());
        assertEquals(Collections.emptyList(), rows("VideoMaster"));
    }

    @Test
    public void laterLaunchOpensHomeAndRonurkeRebuildsStaleTables() throws Exception {
        // What the first launch left: the server settings and rows the server no longer holds.
        ServerSettings.store("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", app);
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        db.execSQL("INSERT INTO VideoMaster(ATOZ, VIDDS) VALUES (?,?)", new Object[]{"A", "gone.mp4"});
        db.execSQL("INSERT INTO WallpaperMaster(ATOZ, Images) VALUES (?,?)", new Object[]{"A", "gone.jpg"});
        db.close();

        Greentrf splash = Robolectric.buildActivity(Greentrf.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The first started service is skipped; the second must be Ronurke.
        shadow.getNextStartedService();
        Intent sync = shadow.getNextStartedService();
        assertEquals(Ronurke.class.getName(), sync.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Brymbel.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Robolectric only records started services, so the service is built by hand from the
        // intent the splash sent.
        Ronurke service = Robolectric.buildService(Ronurke.class, sync).create().get();
        // Polls up to 200 times, about 20 s, idling the main looper and sleeping while the service
        // works, until it stops itself.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The stale gone.mp4 and gone.jpg rows must be replaced by exactly what the server holds.
        assertEquals(served("Videos"), rows("VideoMaster"));
        assertEquals(served("Wallpaper/Wallpaper"), rows("WallpaperMaster"));
    }

    private static Intent waitForScreen(ShadowActivity activity) throws InterruptedException {
        // Up to 200 rounds, each moving the main looper on by 100 ms and sleeping 100 ms of real
        // time, so about 20 s pass before it fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = activity.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen opened");
    }

    /** "letter/name" of every file under the server's dir/<letter>/, sorted. */
    private static List<String> served(String dir) {
        List<String> items = new ArrayList<>();
        // Each subfolder of dir stands for one letter, and the files inside it become letter/name
        // entries.
        for (File letter : new File(WWW, dir).listFiles()) {
            for (String name : letter.list()) {
                items.add(letter.getName() + "/" + name);
            }
        }
        Collections.sort(items);
        return items;
    }

    /** "ATOZ/name" of every row of the table, sorted. */
    private List<String> rows(String table) {
        List<String> items = new ArrayList<>();
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        // Columns 0 and 1 are read as the letter and the name; SELECT * returns them in the
        // table's column order.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        while (cursor.moveToNext()) {
            items.add(cursor.getString(0) + "/" + cursor.getString(1));
        }
        cursor.close();
        db.close();
        Collections.sort(items);
        return items;
    }
}
