// Stand-in for FFmpeg for Android's response handler (com.writingminds:FFmpegAndroid): the
// callbacks FFmpeg.execute calls on the main thread; each does nothing until overridden.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }
}
