package com.elvatia.gif.Greenered;

import android.content.Context;

import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Globals;

import java.util.ArrayList;

/**
 * Angle picker. Each entry is a preview file name under "Angle/prev/", named "<number>.jpg" after
 * the angle's mask Angle/a<number>.png.
 */
public class AngleAdapter extends SmokeAdapter {

    public AngleAdapter(ArrayList<String> previews, Context context) {
        super(previews, context, "Angle/prev/");
    }

    @Override
    void select(int number) {
        Globals.angle = number;
        Jehmu.setDefaultAngle();
    }
}
