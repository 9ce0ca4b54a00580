package com.elvatia.gif.SteveBurto.Sharonegash;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of a pager: its tab title, the fragment class shown on it, and the arguments that
 * fragment gets.
 */
public class AJCalloway {

    final String title;
    final Class<? extends Fragment> fragmentClass;
    final Bundle args;

    private AJCalloway(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public static AJCalloway of(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        return new AJCalloway(title, fragmentClass, args);
    }
}
