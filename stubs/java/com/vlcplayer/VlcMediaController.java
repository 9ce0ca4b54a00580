// Stand-in for the VLC player library's com.vlcplayer.VlcMediaController: ties the controller view to
// the video view. A tap on the controller view toggles full screen and tells the FullScreenListener;
// when playback ends the controller view shows again.
package com.vlcplayer;

import android.media.MediaPlayer;
import android.view.View;

import org.videolan.vlc.listener.FullScreenListener;

public class VlcMediaController implements MediaPlayer.OnCompletionListener {

    private final VlcControllerView controllerView;
    private FullScreenListener fullScreenListener;
    private boolean fullscreen = false;

    public VlcMediaController(VlcControllerView controllerView, VlcVideoView videoView) {
        this.controllerView = controllerView;
        controllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreen = !fullscreen;
                if (fullScreenListener != null) {
                    fullScreenListener.Fullscreen(fullscreen);
                }
            }
        });
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        controllerView.setVisibility(View.VISIBLE);
    }
}
