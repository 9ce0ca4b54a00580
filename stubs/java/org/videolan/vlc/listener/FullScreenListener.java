// Stand-in for the VLC player library's org.videolan.vlc.listener.FullScreenListener: told when the
// media controller enters or leaves full screen.
package org.videolan.vlc.listener;

public interface FullScreenListener {
    void Fullscreen(boolean fullscreen);
}
