/*
 * Creates the app database through DatabaseAdapter on each process start, before any activity is
 * created.
 */
package com.elvatia.gif;

import android.app.Application;

import com.elvatia.gif.Greenered.DatabaseAdapter;

public class Rolaartinq extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseAdapter dbAdapter = new DatabaseAdapter(getApplicationContext());
        dbAdapter.createDatabase();
    }
}
