package com.elvatia.gif.Laurentg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvatia.gif.Greenered.CreationsAdapter;
import com.elvatia.gif.Jeffpwood;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.R;

import java.io.File;
import java.util.ArrayList;

/**
 * My creations: the rendered videos under SDCardPath + "vidMake/Gallery/", listed with CreationsAdapter.
 * A tap plays the video (back = 1); Back returns home.
 */
public class Lamois extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lamois);
        listView = findViewById(R.id.listView);

        ArrayList<String> videos = new ArrayList<>();
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + Globals.SDCardPath + "vidMake/Gallery/");
        // listFiles is null while nothing has been rendered yet and the folder does not exist.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file.getAbsolutePath());
                }
            }
        }
        listView.setAdapter(new CreationsAdapter(this, videos));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The player plays SDCardPath + CurrentVideo, so keep only the part under SDCardPath.
                Globals.CurrentVideo = "vidMake/Gallery/" + new File(CreationsAdapter.videoList.get(position)).getName();
                Globals.back = 1;
                startActivity(new Intent(Lamois.this, Jeffpwood.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Lamois.this, Brymbel.class));
        finish();
    }
}
