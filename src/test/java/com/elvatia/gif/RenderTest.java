/*
 * Robolectric tests for the render screen JawnMurray, the DiannBurns service it starts to build
 * the video, and the Julianond service that loads the more-apps list from a local catalog server.
 * Inputs are made and outputs checked with the host's ffmpeg and ffprobe, so both must be on the
 * PATH. render starts the service JawnMurray requested, and waitFor idles the main looper until
 * that service stops itself. The tests then check Globals, the written file and which activity, if
 * any, was opened. setUp clears the static state these screens share.
 */
package com.elvatia.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.elvatia.gif.Henryjabers.Leonibb.MoreApp;
import com.elvatia.gif.Henryjabers.Leonibb.MoreApps;
import com.elvatia.gif.Henryjabers.Leonibb.Julianond;
import com.elvatia.gif.LeVarurton.DiannBurns;
import com.elvatia.gif.Laurentg.JawnMurray;
import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Globals;

import catalogserver.CatalogServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {
    /**
     * External storage root; Jehmu.storageVideoPath and Globals.SDCardPath are appended to it.
     */
    String root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Static list that Julianond fills and the more-apps adapter reads; a new empty list keeps
        // rows from earlier tests out.
        MoreApps.allAppsArrayList = new ArrayList<>();
        Globals.smokeNumber = 1;
        Globals.catalogBack = 0;
        // Left null so failedRenderStopsWithoutOpeningAnything can tell that nothing was rendered.
        Globals.CurrentVideo = null;
    }

    /**
     * Runs a host command, returns its trimmed output, and fails with that output as the message
     * if the exit code is not 0.
     */
    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged and read to the end before waitFor, so the child cannot stall on a full
        // pipe.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** The editor's files: a 1 s smoke video cd1.avi and the letter image latterImage.png. */
    private void editorFiles() throws Exception {
        String dir = root + Jehmu.storageVideoPath;
        new File(dir).mkdirs();
        // A 64x48 test pattern at 25 fps for one second, so 25 frames, written as MPEG-4 video.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=25:duration=1",
                "-c:v", "mpeg4", dir + "cd1.avi");
        // One 32x32 blue frame saved as the PNG.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=32x32", "-frames:v", "1",
                dir + "latterImage.png");
    }

    private static void waitFor(Service service) throws Exception {
        // Up to 200 rounds of 100 ms, about 20 s; idling the main looper delivers callbacks the
        // service posted there.
        for (int n = 0; n < 200 && !shadowOf(service).isStoppedBySelf(); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Fails when the service never calls stopSelf within the limit.
        assertTrue("service stopped itself", shadowOf(service).isStoppedBySelf());
    }

    /** Starts the DiannBurns that JawnMurray asked for and waits until it stops itself. */
    private void render(JawnMurray screen) throws Exception {
        // Consumes the service intent JawnMurray started and checks that it targets DiannBurns.
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(DiannBurns.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers that intent to onStartCommand with flags 0 and start id 1.
        ServiceController<DiannBurns> service = Robolectric.buildService(DiannBurns.class, started).create()
                .startCommand(0, 1);
        waitFor(service.get());
    }

    private static Intent nextActivity() {
        // Read from the application rather than the activity, because the service starts the next
        // screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rendersTheVideoAtDisplaySizeAndOpensThePlayer() throws Exception {
        editorFiles();
        ActivityController<JawnMurray> controller = Robolectric.buildActivity(JawnMurray.class).setup();
        render(controller.get());

        // per must show a positive whole percent such as "37%"; "0%" or an empty label fails, and
        // the label text is the failure message.
        assertTrue(JawnMurray.per.getText().toString(), JawnMurray.per.getText().toString().matches("[1-9]\\d*%"));
        String video = Globals.CurrentVideo;
        // CurrentVideo holds a path relative to SDCardPath that ends in an .mp4 name.
        assertTrue(video, video.matches("vidMake/Gallery/[^/]+\\.mp4"));
        // Every frame decodes, at the display's size.
        Display display = controller.get().getWindowManager().getDefaultDisplay();
        // ffprobe decodes every frame and prints width x height x count, for example 480x800x25
        // for a 480x800 display, so all 25 frames of the 1 s input must come through.
        assertEquals(display.getWidth() + "x" + display.getHeight() + "x25",
                run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0", "-show_entries",
                        "stream=width,height,nb_read_frames", "-of", "csv=s=x:p=0", root + Globals.SDCardPath + video));

        Intent player = nextActivity();
        assertEquals(Jeffpwood.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(Jeffpwood.class, player).setup();
        // Setting up the player is what finishes the render screen.
        assertTrue("the player closes the render screen", controller.get().isFinishing());
    }

    @Test
    public void renderedWhileAwaySetsBackFromTheCatalogToThePlayer() throws Exception {
        editorFiles();
        ActivityController<JawnMurray> controller = Robolectric.buildActivity(JawnMurray.class).setup();
        // Pausing and stopping first makes the render finish while the screen is not in the
        // foreground.
        controller.pause().stop();
        render(controller.get());

        // Instead of opening the player, this render sets catalogBack to 2 and opens nothing, yet
        // the file is still written.
        assertEquals(2, Globals.catalogBack);
        assertTrue(new File(root + Globals.SDCardPath + Globals.CurrentVideo).isFile());
        assertNull(nextActivity());
    }

    @Test
    public void failedRenderStopsWithoutOpeningAnything() throws Exception {
        // No smoke video and no letter image in storage.
        render(Robolectric.buildActivity(JawnMurray.class).setup().get());

        // CurrentVideo and catalogBack keep their setUp values.
        assertNull(Globals.CurrentVideo);
        assertEquals(0, Globals.catalogBack);
        assertNull(nextActivity());
    }

    @Test
    public void visitOpensTheSmokeCatalogWithBackToRender() {
        JawnMurray screen = Robolectric.buildActivity(JawnMurray.class).setup().get();
        screen.findViewById(R.id.visit).performClick();

        assertEquals(Coreaclinq.class.getName(), nextActivity().getComponent().getClassName());
        // catalogBack 1 marks that back from the catalog returns to the render screen.
        assertEquals(1, Globals.catalogBack);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsFromTheServerListTenAndOpenTheStore() throws Exception {
        // Serves the stubs/server/www folder on port 8642, the port the expected PreviewURL below
        // uses.
        CatalogServer server = CatalogServer.start(8642, new File("stubs/server/www"));
        try {
            waitFor(Robolectric.buildService(Julianond.class).create().get());
        } finally {
            server.stop();
        }
        // Expected rows come from the same moreapps.json in file order, so the list must keep the
        // order of the Apps array.
        JSONArray apps = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/www/moreapps.json")
                .toPath()))).getJSONArray("Apps");
        List<String> expected = new ArrayList<>(), got = new ArrayList<>();
        for (int n = 0; n < apps.length(); n++) {
            JSONObject app = apps.getJSONObject(n);
            expected.add(app.getString("AppName") + "|" + app.getString("PackageName") + "|" + app.getString("Icon"));
        }
        for (MoreApp app : MoreApps.allAppsArrayList) {
            got.add(app.getAppName() + "|" + app.getPackageName() + "|" + app.getIcon());
        }
        assertEquals(expected, got);
        assertEquals("http://127.0.0.1:8642/AppIcons/", MoreApps.PreviewURL);

        JawnMurray screen = Robolectric.buildActivity(JawnMurray.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.moreApp);
        // The file has more than ten apps, so an item count of ten means the adapter caps it.
        assertTrue(apps.length() > 10);
        assertEquals(10, list.getAdapter().getItemCount());
        // Measuring and laying out makes the RecyclerView bind view holders; 2000 px leaves room
        // for row 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals(apps.getJSONObject(1).getString("AppName"),
                ((TextView) row.itemView.findViewById(R.id.text_vertival_image)).getText().toString());
        // Tapping row 1's image opens the store page of that app's package.
        row.itemView.findViewById(R.id.imageview).performClick();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + apps.getJSONObject(1).getString("PackageName"),
                store.getDataString());
    }

    @Test
    public void moreAppsMissingOnTheServerStopsWithAnEmptyList() throws Exception {
        // An empty directory has no moreapps.json, so the download fails, and the service must
        // still stop itself.
        CatalogServer server = CatalogServer.start(8642, Files.createTempDirectory("www").toFile());
        try {
            waitFor(Robolectric.buildService(Julianond.class).create().get());
        } finally {
            server.stop();
        }
        // A failed download leaves the list as setUp made it.
        assertTrue(MoreApps.allAppsArrayList.isEmpty());
    }
}
