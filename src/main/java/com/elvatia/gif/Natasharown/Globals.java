/*
 * Process-wide static state and small helpers that are shared across screens. Other classes read
 * and write the fields directly; for example, VideosFragment sets CurrentVideo and back before it
 * opens Jeffpwood. isFileFound resolves a name under the external storage root plus SDCardPath,
 * which is the same place downloads are written to. getBitmapFromAssets decodes a packaged asset,
 * and rateApp and moreApps open store pages through ACTION_VIEW intents.
 */
package com.elvatia.gif.Natasharown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.elvatia.gif.Reginalnter.Cathyughes;
import com.elvatia.gif.Reginalnter.CatalogItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Globals {

    public static String mainChar;
    public static Bitmap latterBitmap,TextFrame,TextMask;
    public static ArrayList<Cathyughes> arrayListVideo;
    public static ArrayList<CatalogItem> arrayListVideoData;
    /**
     * Videos is the path segment placed between the download base URL and an entry's ATOZ folder,
     * and CurrentVideo holds the file name chosen for playback.
     */
    public  static  String Wallpaper="Wallpaper/",Videos="Videos/",CurrentVideo;
    public static int smokeNumber=1,angle=1;
    public static int fontSize=25;
    public static byte text=0,textFin=0;
    public static String  h ;
    public static int m=0;
    public static byte back =0;
    public static String fontfolder="arialblack";
    static String MORE_APPS="https://play.google.com/store/apps/developer?id=Example+Developer";
    public static int  catalogBack=0;
    public static String w;
    /**
     * Starts and ends with a slash, so root + SDCardPath + name needs no extra separators; a root
     * R and the name "clip.mp4" give R + "/.NewOne8/Wallpaper8/clip.mp4".
     */
    public static String SDCardPath="/.NewOne8/Wallpaper8/";

    public static Bitmap getBitmapFromAssets(String fileName, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            // A failed open is only logged, and the decode is still attempted with whatever stream
            // is held.
            inputStream = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // The stream is closed only after decoding, because decodeStream reads from it.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static void rateApp(Activity activity) {
        // Opens the store entry for this app's own package name through the market scheme.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(i);
    }
    public static void moreApps (Activity activity) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS));
        activity.startActivity(i);
    }

    public static boolean isFileFound(String FileName ) {
        String path = Environment.getExternalStorageDirectory().toString();
        // Returns true for any existing path with that name, including a directory, and it is
        // checked fresh on every call.
        File file = new File(path+SDCardPath + FileName);
        return file.exists();
    }


}
