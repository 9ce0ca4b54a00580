// Stand-in for the VLC player library's com.vlcplayer.VlcControllerView: the controls shown over the
// video. Here it is a bar whose word (android:text in the layout) toggles full screen through
// VlcMediaController.
package com.vlcplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VlcControllerView extends TextView {

    public VlcControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
