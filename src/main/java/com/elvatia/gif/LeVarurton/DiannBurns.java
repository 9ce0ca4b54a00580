/*
 * Renders the chosen smoke clip with the letter image laid over it into a new mp4 in the gallery
 * folder, using FFmpeg. The display size must be set through the two-argument constructor before
 * the service starts, because the command is built from it. While FFmpeg runs, its log lines drive
 * the percentage shown in JawnMurray.per. On success the output path goes into
 * Globals.CurrentVideo, and the activity-status preference decides between opening the player at
 * once and setting catalogBack = 2.
 */
package com.elvatia.gif.LeVarurton;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.elvatia.gif.Jeffpwood;
import com.elvatia.gif.Laurentg.JawnMurray;
import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.Soledaien.AppPreferences;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Service that renders the smoke video cd<i>.avi with latterImage.png laid over it into an mp4 of
 * the display size, shows the progress in JawnMurray.per, then opens the player and stops itself.
 */
public class DiannBurns extends Service {

    // Static, because JawnMurray builds its own instance and Android starts another one.
    static int displayHeight, displayWidth;
    /**
     * Both patterns capture hours, minutes and fractional seconds from FFmpeg log text, such as
     * "Duration: 00:00:12.50".
     */
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");
    /**
     * Stays 0 until a Duration line is parsed, and progress is shown only after that.
     */
    double duration;

    public DiannBurns() {
    }

    public DiannBurns(int height, int width) {
        displayHeight = height;
        displayWidth = width;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String videoPath = root + Jehmu.storageVideoPath;
        // The timestamp gives each render a new name. The path is kept relative to SDCardPath, the
        // form CurrentVideo holds.
        final String currentVideo = "vidMake/Gallery/Smoke_" + System.currentTimeMillis() + ".mp4";
        new File(root + Globals.SDCardPath + "vidMake/Gallery/").mkdirs();
        // For example 1080:1920. Both inputs are scaled to this size, so overlay=0:0 covers the
        // video exactly.
        String size = displayWidth + ":" + displayHeight;
        String[] cmd = {"-y", "-i", videoPath + "cd" + Globals.smokeNumber + ".avi", "-i", videoPath + "latterImage.png",
                "-filter_complex", "[0:v]scale=" + size + "[v];[1:v]scale=" + size + "[l];[v][l]overlay=0:0",
                "-c:v", "mpeg4", "-q:v", "3", root + Globals.SDCardPath + currentVideo};
        // Reset for each start, so a second render does not reuse the previous clip's duration.
        duration = 0;
        FFmpeg.getInstance(this).execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String message) {
                // The first Duration line is the smoke video's, the input the output follows.
                Matcher matcher = DURATION.matcher(message);
                if (duration == 0 && matcher.find()) {
                    duration = seconds(matcher);
                }
                matcher = TIME.matcher(message);
                if (duration > 0 && matcher.find() && JawnMurray.per != null) {
                    // For example, time=00:00:06.25 against a duration of 12.5 s shows 50%.
                    // Nothing is shown while the progress view is null.
                    JawnMurray.per.setText((int) (seconds(matcher) * 100 / duration) + "%");
                }
            }

            @Override
            public void onSuccess(String message) {
                Globals.CurrentVideo = currentVideo;
                if ("true".equals(new AppPreferences(DiannBurns.this).getActivityStatus())) {
                    Intent intent = new Intent(DiannBurns.this, Jeffpwood.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // Back from Coreaclinq opens the player.
                    Globals.catalogBack = 2;
                }
                stopSelf();
            }

            @Override
            public void onFailure(String message) {
                Log.e("DiannBurns", message);
                stopSelf();
            }
        });
        // The system will not restart the service if it is killed mid-render.
        return START_NOT_STICKY;
    }

    /**
     * For example, groups 01, 02 and 03.5 give 3600 + 120 + 3.5 = 3723.5 seconds.
     */
    private static double seconds(Matcher matcher) {
        return Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60
                + Double.parseDouble(matcher.group(3));
    }
}
