/*
 * Robolectric tests of the letter-entry screen VicMiles and the editor Jehmu that it opens, driven
 * by clicks, seek bar changes, recycler taps and built touch events. Most checks read Jehmu's
 * static views and the static Globals fields directly, so tearDown puts every field a test may
 * change back to its starting value. The editor copies smoke videos into a folder under external
 * storage and saves the finished letter image there. The helpers run the main looper, recover the
 * bitmaps the editor draws and build multi-pointer motion events.
 */
package com.elvatia.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Laurentg.JawnMurray;
import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Folder where the editor puts its copied smoke videos and the saved letter image.
     */
    final String folder = Environment.getExternalStorageDirectory() + "/.NewOne8/Wallpaper8/";

    @After
    public void tearDown() {
        // Jehmu's counter and these Globals are static, so without this reset one test's picks
        // would carry into the next.
        Globals.mainChar = null;
        Globals.latterBitmap = null;
        Globals.text = 0;
        Globals.back = 0;
        Globals.smokeNumber = 1;
        Globals.angle = 1;
        Globals.fontSize = 25;
        Globals.fontfolder = "arialblack";
        Jehmu.counter = 0;
    }

    /**
     * Starts VicMiles with the given intent, types the letter and presses create; an empty letter
     * only shows a toast and starts nothing.
     */
    private static VicMiles enter(Intent intent, String latter) {
        VicMiles vic = Robolectric.buildActivity(VicMiles.class, intent).setup().get();
        ((EditText) vic.findViewById(R.id.ET_latter)).setText(latter);
        vic.findViewById(R.id.btn_create).performClick();
        return vic;
    }

    private static Jehmu openEditor(Intent intent) {
        Jehmu editor = Robolectric.buildActivity(Jehmu.class, intent).setup().get();
        // Window focus is delivered explicitly and the looper then run, so work the editor does on
        // gaining focus has finished before any check.
        editor.onWindowFocusChanged(true);
        idle();
        return editor;
    }

    private Jehmu openEditor() {
        // The editor shows the letter held in Globals.mainChar, so setting it lets these tests
        // skip the entry screen.
        Globals.mainChar = "Q";
        return openEditor(new Intent());
    }

    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void letterEntryOpensTheEditorWhichShowsTheLetter() throws Exception {
        VicMiles vic = enter(new Intent(), "");
        assertEquals(vic.getString(R.string.enter_latter), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(vic).getNextStartedActivity());
        vic.onBackPressed();
        assertEquals(Brymbel.class.getName(), started(vic));

        vic = enter(new Intent(), "q");
        // Lower-case input is stored in upper case.
        assertEquals("Q", Globals.mainChar);
        assertTrue(vic.isFinishing());
        Jehmu editor = openEditor(shadowOf(vic).getNextStartedActivity());
        assertEquals("Q", Jehmu.TV_getText.getText().toString());
        assertEquals(View.GONE, Jehmu.RL_getText.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.RL_main).getVisibility());
        // The letter mask is the displayWidth-square capture of the letter.
        int width = editor.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, mask(Jehmu.latter_mask).getWidth());
        for (String name : new String[]{"cd1.avi", "cd2.avi"}) {
            // Each copied video must have the same byte length as its asset.
            int size = editor.getAssets().open("smoke/vid/" + name).readAllBytes().length;
            assertEquals(size, new File(folder + name).length());
        }
        VideoView video = editor.findViewById(R.id.videoviewsmoke);
        // Smoke 1 is selected on open, so the first copied video is the one playing.
        assertEquals(folder + "cd1.avi", shadowOf(video).getVideoURIString());
        // The instructions show once, over the editor; a tap hides them.
        Fragment shown = editor.getSupportFragmentManager().findFragmentById(R.id.instruction);
        assertTrue(shown instanceof InstructionScreen);
        shown.getView().performClick();
        assertEquals(View.GONE, Jehmu.instruction.getVisibility());

        // Add-text goes back to VicMiles, which changes the editor's letter and closes.
        editor.findViewById(R.id.ll_addtext).performClick();
        vic = enter(shadowOf(editor).getNextStartedActivity(), "b");
        assertEquals("B", Jehmu.TV_getText.getText().toString());
        assertTrue(vic.isFinishing());
        assertNull(shadowOf(vic).getNextStartedActivity());
        // No panel is open then, so Back returns to VicMiles.
        editor.onBackPressed();
        assertEquals(VicMiles.class.getName(), started(editor));
    }

    @Test
    public void eachPickerChangesWhatItNames() {
        Jehmu editor = openEditor();
        tap(Jehmu.PatternRecycler, 1); // red-50.jpg: the red disk at half opacity
        assertEquals(Color.rgb(230, 40, 40), image(Jehmu.back_design).getPixel(8, 8));
        assertFalse(opaque(image(Jehmu.back_design), 0, 0));
        // Half opacity as an image alpha: 255 * 50 / 100 = 127 in integer arithmetic.
        assertEquals(255 * 50 / 100, Jehmu.back_design.getImageAlpha());

        tap(Jehmu.realFontRecycler, 1); // outline: round mask, ring frame
        assertEquals("outline", Globals.fontfolder);
        Bitmap mask = mask(Jehmu.latter_mask);
        assertTrue(opaque(mask, 8, 8));
        assertFalse(opaque(mask, 2, 2));
        assertEquals(Color.rgb(0, 220, 255), image(Jehmu.latter_frame).getPixel(8, 1));
        assertFalse(opaque(image(Jehmu.latter_frame), 8, 8));

        assertTrue(opaque(image(Jehmu.backgroud), 0, 8)); // smoke 1: a border
        tap(Jehmu.smokeRecycler, 1); // smoke 2: a bar along the bottom
        assertEquals(2, Globals.smokeNumber);
        VideoView video = editor.findViewById(R.id.videoviewsmoke);
        // Picking a smoke also switches the playing video to the matching copy.
        assertEquals(folder + "cd2.avi", shadowOf(video).getVideoURIString());
        assertFalse(opaque(image(Jehmu.backgroud), 0, 8));
        assertTrue(opaque(image(Jehmu.backgroud), 8, 15));

        tap(Jehmu.angleRecycler, 1); // angle 2: the lower-left triangle
        assertEquals(2, Globals.angle);
        mask = mask(Jehmu.angle_mask);
        assertTrue(opaque(mask, 0, 15));
        assertFalse(opaque(mask, 15, 0));
    }

    @Test
    public void sizeSeekBarRecapturesTheLetter() {
        Jehmu editor = openEditor();
        Bitmap before = mask(Jehmu.latter_mask);
        SeekBar seekbar = editor.findViewById(R.id.seekbar);
        seekbar.setProgress(10);
        // The resize is triggered through onStopTrackingTouch, which is called here directly after
        // the progress is set.
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        // 320 px wide display at density 1: 320 * 10 / 100 = 32 sp = 32 px
        assertEquals(32f, Jehmu.TV_getText.getTextSize(), 0.01f);
        // A different mask bitmap object shows that the letter was captured again at the new size.
        assertNotSame(before, mask(Jehmu.latter_mask));
        assertEquals(View.GONE, Jehmu.RL_getText.getVisibility());
    }

    @Test
    public void backClosesTheOpenPanelFirst() {
        Jehmu editor = openEditor();
        View menu = editor.findViewById(R.id.LL_MainMenu1);
        editor.findViewById(R.id.ll_smoke).performClick();
        idle();
        // Opening the smoke panel hides the main menu; idling first lets any posted visibility
        // change take effect.
        assertEquals(View.VISIBLE, Jehmu.smokeRecycler.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());

        // With a panel open, Back only closes it and the editor stays.
        editor.onBackPressed();
        idle();
        assertEquals(View.GONE, Jehmu.smokeRecycler.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // With no panel open, Back returns to VicMiles and clears Globals.text.
        editor.onBackPressed();
        assertEquals(VicMiles.class.getName(), started(editor));
        assertEquals(0, Globals.text);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void nextSavesTheLetterImageAndOpensTheRender() {
        Jehmu editor = openEditor();
        editor.findViewById(R.id.next).performClick();
        // The saved PNG must be exactly the size of RL_main, which shows that the image is a
        // capture of that area.
        Bitmap saved = BitmapFactory.decodeFile(folder + "latterImage.png");
        View main = editor.findViewById(R.id.RL_main);
        assertEquals(main.getWidth(), saved.getWidth());
        assertEquals(main.getHeight(), saved.getHeight());
        assertEquals(JawnMurray.class.getName(), started(editor));
        // Leaving through next sets Globals.back to 4, unlike the 1 that the creations list sets
        // before it plays a video.
        assertEquals(4, Globals.back);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void oneFingerMovesTheLetterTwoScaleAndTurnIt() {
        openEditor();
        View latter = Jehmu.latter_mask;
        // One finger moving from (100,100) to (130,110) shifts the letter by the difference, 30
        // across and 10 down.
        latter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        latter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 110));
        assertEquals(30f, latter.getTranslationX(), 0.01f);
        assertEquals(10f, latter.getTranslationY(), 0.01f);
        // The second finger lands 100 px right of the first, then moves to 200 px below it.
        latter.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        latter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        // The vector between the fingers goes from (100,0), length 100, to (0,200), length 200, so
        // scale is 200 / 100 = 2; its direction turns from 0° to 90°, giving rotation 90.
        assertEquals(2f, latter.getScaleX(), 0.01f);
        assertEquals(90f, latter.getRotation(), 0.01f);
    }

    /**
     * Builds a MotionEvent from x,y pairs, one pointer per pair, with ids 0, 1, … in order;
     * halving the length drops an odd trailing value.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int p = 0; p < n; p++) {
            properties[p] = new MotionEvent.PointerProperties();
            properties[p].id = p;
            coords[p] = new MotionEvent.PointerCoords();
            coords[p].x = xy[2 * p];
            coords[p].y = xy[2 * p + 1];
        }
        // The arguments after the coordinates are meta state, button state, x and y precision,
        // device id, edge flags, source and flags; all are 0 except the two precisions of 1.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void idle() {
        // Ten 100 ms steps move the main looper's clock on by one second and run each delayed task
        // as it falls due.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The last bitmap a MaskableFrameLayout draws: its mask. */
    private static Bitmap mask(View view) {
        final List<Bitmap> bitmaps = new ArrayList<>();
        // A canvas that records each bitmap passed to drawBitmap instead of drawing it; the 4×4
        // backing bitmap only gives it a target.
        view.draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                bitmaps.add(bitmap);
            }

            @Override // what Robolectric's BitmapDrawable calls
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                bitmaps.add(bitmap);
            }
        });
        // Throws IndexOutOfBoundsException if the view drew no bitmap.
        return bitmaps.get(bitmaps.size() - 1);
    }

    private static Bitmap image(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean opaque(Bitmap bitmap, int x, int y) {
        // Any nonzero alpha counts, so a half-transparent pixel passes as opaque.
        return Color.alpha(bitmap.getPixel(x, y)) > 0;
    }

    /**
     * Binds a fresh holder of view type 0 at the position and clicks its item view, so the
     * recycler need not have laid out any children.
     */
    private static void tap(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }
}
