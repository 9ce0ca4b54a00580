package com.elvatia.gif.Laurentg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elvatia.gif.Ayeshaurry;
import com.elvatia.gif.Coreaclinq;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.R;
import com.elvatia.gif.VicMiles;

/**
 * Home screen: one button for each part of the app.
 */
public class Brymbel extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btnMakeVideo).setOnClickListener(this);
        findViewById(R.id.btnSmokeVideos).setOnClickListener(this);
        findViewById(R.id.btnWallpapers).setOnClickListener(this);
        findViewById(R.id.btnMyCreations).setOnClickListener(this);
        findViewById(R.id.btnRate).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The screens opened here start a new home screen on Back, so this one finishes.
        int id = view.getId();
        if (id == R.id.btnMakeVideo) {
            // text = 0: VicMiles opens a new editor rather than changing the letter of one left open.
            Globals.text = 0;
            startActivity(new Intent(Brymbel.this, VicMiles.class));
            finish();
        } else if (id == R.id.btnSmokeVideos) {
            // a = 0 makes Back from Coreaclinq return here.
            Globals.catalogBack = 0;
            startActivity(new Intent(Brymbel.this, Coreaclinq.class));
            finish();
        } else if (id == R.id.btnWallpapers) {
            startActivity(new Intent(Brymbel.this, Ayeshaurry.class));
            finish();
        } else if (id == R.id.btnMyCreations) {
            startActivity(new Intent(Brymbel.this, Lamois.class));
            finish();
        } else if (id == R.id.btnRate) {
            Globals.rateApp(this);
        } else if (id == R.id.btnMoreApps) {
            Globals.moreApps(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Home is the last screen, so Back leaves the app.
        finish();
    }
}
