package com.elvatia.gif.SteveBurto.Sharonegash;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a pager in the order they are added. The context is the one their fragments are
 * created with.
 */
public class NiCannonyw {

    final Context context;
    final ArrayList<AJCalloway> pages = new ArrayList<>();

    public NiCannonyw(Context context) {
        this.context = context;
    }

    public void add(AJCalloway page) {
        pages.add(page);
    }
}
