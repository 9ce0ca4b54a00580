/*
 * Checks the typed text, after trimming and upper-casing, and stores it in Globals.mainChar, which
 * the editor reads. Globals.text decides whether the editor is already open, so its letter is
 * refreshed through a static call, or whether the editor must be started. The screen finishes in
 * both cases, while back leads to Brymbel instead.
 */
package com.elvatia.gif;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Natasharown.Globals;

/**
 * Takes the one letter, A to Z, that the editor draws. Opened from the editor (Globals.text
 * is 1) it changes the editor's letter and closes; otherwise it opens the editor.
 */
public class VicMiles extends AppCompatActivity implements View.OnClickListener {
    EditText ET_latter;
    Button btn_create;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vic_miles);
        ET_latter = findViewById(R.id.ET_latter);
        btn_create = findViewById(R.id.btn_create);
        btn_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String latter = ET_latter.getText().toString().trim().toUpperCase();
        // matches needs the whole string to fit, so "ab" and "a1" are rejected, while " a " passes
        // as "A" after trimming and upper-casing.
        if (!latter.matches("[A-Z]")) {
            Toast.makeText(this, R.string.enter_latter, Toast.LENGTH_SHORT).show();
            return;
        }
        // mainChar is set before either branch, because both the refresh and the newly started
        // editor read it.
        Globals.mainChar = latter;
        if (Globals.text == 1) {
            Jehmu.updateLetterText();
        } else {
            startActivity(new Intent(this, Jehmu.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Brymbel.class));
        finish();
    }
}
