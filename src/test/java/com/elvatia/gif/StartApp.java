/*
 * Walks the app's screens from the launcher, building each activity from the intent the previous
 * one started and printing the visible text of each. Brymbel is the only screen acted on: its
 * smoke-videos button is pressed and the walk goes on. The walk stops at the first other screen,
 * or when no activity starts in time.
 */
package com.elvatia.gif;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Laurentg.Greentrf;

import catalogserver.CatalogServer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: the stand-in catalog server comes up, the launcher Greentrf runs,
 * and each screen it reaches is printed. Run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stopped in finally, so the port is released even if a screen throws.
        CatalogServer server = CatalogServer.start(8642, new File("stubs/server/www"));
        try {
            Activity screen = Robolectric.buildActivity(Greentrf.class).setup().get();
            print(screen);
            Intent next = waitForNext(screen);
            while (next != null) {
                // The class named in the intent is loaded by name and built with that intent, so
                // its extras reach the new screen.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                print(screen);
                if (screen instanceof Brymbel) {
                    screen.findViewById(R.id.btnSmokeVideos).performClick();
                    next = waitForNext(screen);
                } else {
                    next = null;
                }
            }
        } finally {
            server.stop();
        }
    }

    private static Intent waitForNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // Advances the main looper clock by 100 ms so delayed posts can fire; 300 rounds allow
            // about 30 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only explicit intents, with a component, can be built into an activity here; others
            // are skipped.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void print(Activity activity) {
        // Idles first so posted work can fill in the views before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden view's children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
