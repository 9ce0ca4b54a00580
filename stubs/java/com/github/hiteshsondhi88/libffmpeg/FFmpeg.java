// Stand-in for FFmpeg for Android (com.writingminds:FFmpegAndroid). Its Android ffmpeg binaries
// cannot run on this host, so this runs Debian's /usr/bin/ffmpeg with the arguments given, on a
// background thread, and hands each output line, then the success or the failure with the whole
// output, to the handler on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here; the library uses it to locate its own ffmpeg binary.
     */
    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Unlike the library, which throws FFmpegCommandAlreadyRunningException while a command runs,
     * each call here starts its own thread, so commands may overlap.
     */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean ok;
                try {
                    List<String> command = new ArrayList<>();
                    command.add("/usr/bin/ffmpeg");
                    command.addAll(Arrays.asList(cmd));
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String message = line;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(message);
                            }
                        });
                    }
                    ok = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e).append('\n');
                    ok = false;
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                    }
                });
            }
        }).start();
    }
}
