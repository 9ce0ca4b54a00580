// Stand-in for the VLC player library's com.vlcplayer.VlcVideoView: hands the path to
// android.widget.VideoView, which plays it.
package com.vlcplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VlcVideoView extends VideoView {

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListenerEvent(VlcMediaController listener) {
        setOnCompletionListener(listener);
    }

    public void startPlay(String path) {
        setVideoURI(Uri.parse(path));
        start();
    }

    public void onStop() {
        stopPlayback();
    }

    public void onDestory() {
        stopPlayback();
    }
}
