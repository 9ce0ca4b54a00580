/*
 * Copies the saved video URI from AppPreferences into the uri key of a named shared preferences
 * file. It then opens Aarogodnw and closes itself without showing any preferences.
 */
package com.elvatia.gif;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elvatia.gif.Soledaien.AppPreferences;

public class Larrymick extends PreferenceActivity {

    AppPreferences objApp;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getPreferenceManager().setSharedPreferencesName("rajawalisharedprefs");
        objApp = new AppPreferences(this);
        SharedPreferences.Editor prefEditor = getPreferenceManager().getSharedPreferences().edit();
        // String concatenation turns a null URI into the text "null"; commit writes synchronously,
        // before the next screen starts.
        prefEditor.putString("uri",""+objApp.getVideoURI());
        prefEditor.commit();
        startActivity(new Intent(Larrymick.this,Aarogodnw.class));
        finish();
    }



}
