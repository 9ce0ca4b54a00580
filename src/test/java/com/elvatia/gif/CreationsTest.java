/*
 * Robolectric tests of the Lamois screen, which lists rendered videos from the gallery folder
 * under external storage. setUp writes video files of chosen sizes and gives them durations
 * through the shadow metadata retriever, so every test starts from a known folder. The tests read
 * rows back through the list adapter and press row and dialog buttons. They then check the files
 * on disk and the static Globals fields the screen sets before it hands over to the player or the
 * home screen.
 */
package com.elvatia.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvatia.gif.Laurentg.Lamois;
import com.elvatia.gif.Natasharown.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    String gallery;

    @Before
    public void setUp() throws Exception {
        // Globals fields are static, so they are reset here so that no test starts from values an
        // earlier one left.
        Globals.back = 0;
        Globals.textFin = 0;
        gallery = Environment.getExternalStorageDirectory().getAbsolutePath() + Globals.SDCardPath + "vidMake/Gallery/";
        new File(gallery).mkdirs();
        // Sizes are picked for the size column: 5000 bytes shows as 4KB (5000 / 1024 truncated),
        // and 3 MiB plus 10 bytes as 3MB.
        Files.write(new File(gallery + "short.mp4").toPath(), new byte[5000]);
        Files.write(new File(gallery + "long.mp4").toPath(), new byte[3 * 1024 * 1024 + 10]);
        // A non-video file in the same folder; the tests expect three rows for the three mp4
        // files, so it must not become a row.
        Files.write(new File(gallery + "notes.txt").toPath(), new byte[10]);
        // Durations are milliseconds as strings: 65000 ms shows as 1:05, and 3725000 ms (3725 s,
        // or 1 h 2 min 5 s) as 1:02:05.
        ShadowMediaMetadataRetriever.addMetadata(gallery + "short.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(gallery + "long.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each row's name mapped to "duration size". */
    private static Map<String, String> rows(ListView list) {
        // Rows are keyed by their displayed name, so the checks don't depend on the order in which
        // the adapter lists files.
        Map<String, String> rows = new HashMap<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // position.
            View row = adapter.getView(i, null, list);
            rows.put(text(row, R.id.textView1), text(row, R.id.txtTime) + " " + text(row, R.id.txtSize));
        }
        return rows;
    }

    @Test
    public void listsTheRenderedVideosWithNameDurationAndSize() throws Exception {
        // No duration metadata is registered for this file, so its row shows "unknown"; 2048 bytes
        // is exactly 2KB.
        Files.write(new File(gallery + "plain.mp4").toPath(), new byte[2048]);
        ListView list = Robolectric.buildActivity(Lamois.class).setup().get().findViewById(R.id.listView);

        Map<String, String> rows = rows(list);
        assertEquals(3, rows.size());
        assertEquals("1:05 4KB", rows.get("short"));
        assertEquals("1:02:05 3MB", rows.get("long"));
        assertEquals("unknown 2KB", rows.get("plain"));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() {
        ListView list = Robolectric.buildActivity(Lamois.class).setup().get().findViewById(R.id.listView);
        // Whichever file the adapter puts first is the one deleted; its name is read from the row
        // instead of assuming an order.
        View row = list.getAdapter().getView(0, null, list);
        String name = text(row, R.id.textView1);
        File file = new File(gallery + name + ".mp4");

        row.findViewById(R.id.btnDel).performClick();
        // Cancel must leave both the file and the list as they were; setUp's two videos give a
        // count of 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(file.exists());
        assertEquals(2, list.getAdapter().getCount());

        row.findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(file.exists());
        Map<String, String> rows = rows(list);
        assertEquals(1, rows.size());
        assertFalse(rows.containsKey(name));
    }

    @Test
    public void tapPlaysTheVideoAndBackReturnsToTheList() {
        Lamois screen = Robolectric.buildActivity(Lamois.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The name at position 1 is read before the click so the path handed to the player can be
        // checked.
        String name = text(list.getAdapter().getView(1, null, list), R.id.textView1);

        list.performItemClick(null, 1, 1);
        // CurrentVideo holds a path relative to the SD card path, while the player below turns it
        // into a file URI under the gallery folder.
        assertEquals("vidMake/Gallery/" + name + ".mp4", Globals.CurrentVideo);
        assertEquals(1, Globals.back);
        assertTrue(screen.isFinishing());
        Intent toPlayer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Jeffpwood.class.getName(), toPlayer.getComponent().getClassName());

        Jeffpwood player = Robolectric.buildActivity(Jeffpwood.class, toPlayer).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("file://" + gallery + name + ".mp4", shadowOf(video).getVideoURIString());
        player.onBackPressed();
        assertEquals(Lamois.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesHome() {
        Lamois screen = Robolectric.buildActivity(Lamois.class).setup().get();
        screen.onBackPressed();
        assertEquals("com.elvatia.gif.Laurentg.Brymbel", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
