/*
 * Decodes the image once, when the screen is created, so Globals.CurrentVideo must already name
 * the file before launch. That one bitmap feeds both the preview and the button, so the preview
 * and the wallpaper are the same decoded image. The outcome of setting it is reported in a short
 * toast.
 */
package com.elvatia.gif;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvatia.gif.Natasharown.Globals;

import java.io.IOException;

/**
 * Shows the downloaded wallpaper, the file Globals.CurrentVideo under SDCardPath, and sets it as
 * the device wallpaper. Back returns to Ayeshaurry.
 */
public class Selemasekela extends AppCompatActivity {

    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selemasekela);

        // BitmapFactory.decodeFile returns null when the file is missing or is not an image, and
        // the preview then stays empty.
        bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + Globals.SDCardPath + Globals.CurrentVideo);
        ImageView imageView = findViewById(R.id.imgWallpaper);
        imageView.setImageBitmap(bitmap);

        Button btnSetWallpaper = findViewById(R.id.btnSetWallpaper);
        btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only an IOException from the wallpaper service is caught, and it switches
                    // the toast to the failure message.
                    WallpaperManager.getInstance(Selemasekela.this).setBitmap(bitmap);
                    Toast.makeText(Selemasekela.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Selemasekela.this, "Could not set wallpaper", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starting the catalog anew and finishing here keeps this screen from staying on the back
        // stack.
        Intent intent = new Intent(Selemasekela.this, Ayeshaurry.class);
        startActivity(intent);
        finish();
    }
}
