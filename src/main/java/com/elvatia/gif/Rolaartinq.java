package com.elvatia.gif;

import android.app.Application;

import com.elvatia.gif.Greenered.Alvin;

public class Rolaartinq extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity starts, so the database exists before any
        // screen uses it.
        Alvin dbAdapter = new Alvin(getApplicationContext());
        dbAdapter.createDatabase();
    }
}
