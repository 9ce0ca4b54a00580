/*
 * Robolectric tests of the home screen Brymbel. Each navigation button must start its screen and
 * finish home. Rate and more-apps must send view intents to the store without leaving, and Back
 * must finish. Two Globals flags are set to 1 first, so the test also shows that the buttons set
 * them back to 0.
 */
package com.elvatia.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Laurentg.Lamois;
import com.elvatia.gif.Natasharown.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachScreenButtonOpensItsScreenInPlaceOfHome() {
        // Left by the render screen's visit; smoke videos must reset it so Back returns home.
        Globals.catalogBack = 1;
        // Left by an editor that closed through next; make a video must open a new editor.
        Globals.text = 1;
        // Pairs of a button id and the activity class that button must start.
        Object[][] buttons = {
                {R.id.btnMakeVideo, VicMiles.class},
                {R.id.btnSmokeVideos, Coreaclinq.class},
                {R.id.btnWallpapers, Ayeshaurry.class},
                {R.id.btnMyCreations, Lamois.class}};
        for (Object[] button : buttons) {
            // A new home screen is built for each button, since every click finishes the screen it
            // was made on.
            Brymbel home = Robolectric.buildActivity(Brymbel.class).setup().get();
            home.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
        assertEquals(0, Globals.catalogBack);
        assertEquals(0, Globals.text);
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreAndBackLeaves() {
        Brymbel home = Robolectric.buildActivity(Brymbel.class).setup().get();
        home.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent opens this app's own package id in the store.
        assertEquals("market://details?id=com.elvatia.gif", rate.getDataString());

        home.findViewById(R.id.btnMoreApps).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());
        // Neither store link closes the home screen.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
