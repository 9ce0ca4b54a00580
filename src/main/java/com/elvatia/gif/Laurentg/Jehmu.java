/*
 * Builds an editor screen that renders the current letter (Globals.mainChar) into a square bitmap
 * and uses it as a mask over a looping background video and a background image, with horizontal
 * lists for pattern, font, smoke, angle and a size slider. onCreate binds views and sizes the
 * hidden text container. onWindowFocusChanged then snapshots the text into Globals.latterBitmap,
 * copies the smoke videos from assets to external storage, applies the letter and angle masks,
 * fills the asset lists and adapters, and starts the default smoke. Most views and the context are
 * static fields, so the static setters such as setDefaultSmoke and setDefaultMask work only after
 * onCreate and bindView have set them. The counter field records which list panel is open so the
 * back key can slide it out, and Next captures RL_main, saves it as a PNG and opens the next
 * screen.
 */
package com.elvatia.gif.Laurentg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elvatia.gif.Greenered.AngleAdapter;
import com.elvatia.gif.Greenered.PatternAdapter;
import com.elvatia.gif.Greenered.SmokeAdapter;
import com.elvatia.gif.Greenered.FontAdapter;
import com.elvatia.gif.InstructionScreen;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.Petri.Ads;
import com.elvatia.gif.R;
import com.elvatia.gif.Soledaien.AppPreferences;
import com.elvatia.gif.VicMiles;
import com.elvatia.gif.maskable.MaskableFrameLayout;
import com.elvatia.gif.multiTouchLib.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Jehmu extends AppCompatActivity implements View.OnClickListener {
    /**
     * RL_getText is the hidden square container whose TextView is drawn into the letter bitmap;
     * RL_MultiTouch is resized in bindView to 70% of the display width.
     */
    public static RelativeLayout RL_getText, RL_MultiTouch;
    static RelativeLayout RL_main;
    public static TextView TV_getText;
    public static RecyclerView PatternRecycler;
    public static RecyclerView GradientRecycler;
    public static RecyclerView realFontRecycler;
    public static RecyclerView smokeRecycler;
    public static RecyclerView angleRecycler;
    public static ArrayList<String> fonts;
    public static ArrayList<String> angleArray;
    public static ArrayList<String> smokearry;
    public static ImageView back_design, latter_frame, next;
    public static MaskableFrameLayout latter_mask, angle_mask;
    public static ImageView backgroud;
    public static Context mContext;
    static int displayWidth, displayHeight;
    private static Animation animation;
    ArrayList<String> patterns;
    LinearLayout ll_gradient, ll_fontSize, ll_addtext, ll_font, ll_smoke, ll_angle;
    LinearLayout LL_MainMenu1;
    static VideoView videoviewsmoke;
    /**
     * Folder under the external storage root that holds the copied smoke videos and
     * latterImage.png; it begins and ends with a slash so a file name can be appended directly.
     */
    public static String storageVideoPath = "/.NewOne8/Wallpaper8/";
    public static LinearLayout instruction;
    /**
     * 0 means the main menu is showing; onClick sets 1, 3, 4, 5 or 6 for the pattern, font, smoke,
     * angle or size panel, and onBackPressed reads the value to know which panel to close.
     */
    public static int counter = 0;
    RelativeLayout adViewContainer;
    AdView adView;
    Display display;
    /**
     * Static so the static readFileAsBase64String can read the stored text through it.
     */
    static AppPreferences appPrefs;
    SeekBar seekbar;
    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // Set to 1 while this screen is open; onBackPressed resets it to 0 before returning to
        // VicMiles.
        Globals.text = 1;
        // Runs after the display size is read because bindView sizes RL_MultiTouch from
        // displayWidth.
        bindView();
        appPrefs = new AppPreferences(this);
        activity = this;
        // mContext must be set before updateLetterText, because setTextSizeForDensity reads the
        // screen density through it.
        mContext = this;
        RL_getText.setDrawingCacheEnabled(true);
        RL_getText.buildDrawingCache();
        updateLetterText();

        // The same width-by-width params object is given to both the container and the TextView,
        // so the text view has a real pixel width that loadLargeBitmapFromView can lay it out
        // with.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        RL_getText.setLayoutParams(params);
        TV_getText.setLayoutParams(params);


    }

    public static void updateLetterText() {
        setTextSizeForDensity();
        TV_getText.setText(Globals.mainChar);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        RL_getText.buildDrawingCache();
        // Captured while RL_getText is still visible; it is hidden on the next lines once the
        // bitmap exists.
        Globals.latterBitmap = loadLargeBitmapFromView(TV_getText);
        RL_main.setVisibility(View.VISIBLE);
        RL_getText.setVisibility(View.GONE);
        // Must finish before setDefaultSmoke below, which plays the video from the copied file
        // path.
        writeVideoToDisk();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
        videoviewsmoke.setLayoutParams(params);
        designSetup();
        RL_main.setDrawingCacheEnabled(true);
        RL_main.buildDrawingCache();
        // Depends on Globals.latterBitmap captured a few lines above.
        setDefaultMask();
        // The lists must be filled before setAdapters, which hands them to the adapters.
        FillArrayList();
        setAdapters();
        setDefaultSmoke();

        // The instruction fragment is shown only while the stored flag is "true"; writing "false"
        // straight after makes later visits hide the container instead.
        if (appPrefs.getOneTime().equalsIgnoreCase("true")) {
            InstructionScreen Instruction = new InstructionScreen();
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.instruction, Instruction).commit();
            appPrefs.setOneTime("false");
        } else
            instruction.setVisibility(View.GONE);


    }


    /**
     * Draws v into a displayWidth square ARGB_8888 bitmap, laying it out with its layout-params
     * width for both sides, so v needs a pixel width rather than a match or wrap constant. With a
     * 1080 px wide display this gives a 1080x1080 bitmap of 4,665,600 bytes.
     */
    public static Bitmap loadLargeBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(displayWidth, displayWidth, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().width);
        v.draw(c);
        return b;
    }

    /**
     * Each RecyclerView gets its own GridLayoutManager because one LayoutManager cannot be
     * attached to two RecyclerViews; a span count of 1 in horizontal orientation gives a single
     * scrolling row.
     */
    private void setAdapters() {

        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        GridLayoutManager layoutManager3 = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        PatternRecycler.setLayoutManager(layoutManager);
        PatternAdapter adapter = new PatternAdapter(patterns, this);
        PatternRecycler.setAdapter(adapter);
        realFontRecycler.setLayoutManager(layoutManager1);
        smokeRecycler.setLayoutManager(layoutManager2);
        SmokeAdapter smokeAdapter = new SmokeAdapter(smokearry, this);
        smokeRecycler.setAdapter(smokeAdapter);
        angleRecycler.setLayoutManager(layoutManager3);
        AngleAdapter angleAdapter = new AngleAdapter(angleArray, this);
        angleRecycler.setAdapter(angleAdapter);

        FontAdapter fontAdapter = new FontAdapter(fonts, this);
        realFontRecycler.setAdapter(fontAdapter);
    }

    /**
     * Collects the file names inside four asset folders for the adapters. Any exception ends the
     * whole method, so lists after the failing step keep their previous value, which is null on
     * the first run.
     */
    private void FillArrayList() {
        try {
            patterns = new ArrayList<>();
            final String FolderName = "pattern/preview";
            // Each later setFolderName call writes "font", so that is the value the preferences
            // hold once this method returns.
            appPrefs.setFolderName(FolderName);
            AssetManager assetManager = mContext.getResources().getAssets();
            String[] bgFolder = assetManager.list(FolderName);
            if (bgFolder != null) {
                for (String Background : bgFolder) {
                    patterns.add(Background);
                }
            }
            fonts = new ArrayList<String>();
            final String FontFolderName = "font";
            appPrefs.setFolderName(FontFolderName);

            String[] fontFolder = assetManager.list(FontFolderName);
            if (fontFolder != null) {
                for (String Fonts : fontFolder) {
                    fonts.add(Fonts);
                }
            }
            smokearry = new ArrayList<String>();
            final String smokeFolderName = "smoke/prev";
            appPrefs.setFolderName(FontFolderName);

            String[] smokeFolder = assetManager.list(smokeFolderName);
            if (fontFolder != null) {
                for (String Smokes : smokeFolder) {
                    smokearry.add(Smokes);
                }
            }
            angleArray = new ArrayList<String>();
            final String angleFolderName = "Angle/prev";
            appPrefs.setFolderName(FontFolderName);

            String[] angleFolder = assetManager.list(angleFolderName);
            if (fontFolder != null) {
                for (String Angles : angleFolder) {
                    angleArray.add(Angles);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every file in assets smoke/vid into the external storage folder, creating the folder
     * first when needed. An IOException on one file is logged and the loop continues with the next
     * file.
     */
    private void writeVideoToDisk() {


        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("smoke/vid");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }


        for (String filename : files) {
            try {
                InputStream in = assetManager.open("smoke/vid/" + filename);
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + storageVideoPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String outDir = Environment.getExternalStorageDirectory().getAbsolutePath() + storageVideoPath;
                File outFile = new File(outDir, filename);
                // Only existence is checked, so a file copied on an earlier run is kept and never
                // rewritten; the input stream is still opened and closed for it.
                if (!outFile.exists()) {
                    OutputStream out = new FileOutputStream(outFile);
                    copyFile(in, out);
                    out.flush();
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }


        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read so
     * the last partial chunk adds no extra bytes. Neither stream is closed here; the caller closes
     * both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Picks the video and background image by Globals.smokeNumber; for example, 3 selects cd3.avi
     * in the copied folder and the asset lettersmasks/c3.txt. The completion listener restarts
     * playback so the video loops. Only NullPointerException is caught, which is then logged.
     */
    public static void setDefaultSmoke() {
        try {
            Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + storageVideoPath + "cd" + Globals.smokeNumber + ".avi");
            videoviewsmoke.setVideoURI(uri);
            videoviewsmoke.requestFocus();
            backgroud.setImageBitmap(getBitmapFromFile("lettersmasks/c" + Globals.smokeNumber + ".txt"));
            videoviewsmoke.start();
            videoviewsmoke.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    videoviewsmoke.start();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("String Bitmap", "Null");
        }
    }

    /**
     * Builds the asset name from Globals.angle, so an angle of 2 loads Angle/a2.png;
     * loadBitmapFromAssets returns null when the asset cannot be read.
     */
    public static void setDefaultAngle() {
        Bitmap b = loadBitmapFromAssets(mContext, "Angle/a" + Globals.angle + ".png");
        Drawable drawable = new BitmapDrawable(mContext.getResources(), b);
        angle_mask.setMask(drawable);
    }

    /**
     * Gives the letter mask its own immutable copy (the false argument), so later reassignment of
     * Globals.latterBitmap does not change the mask already set. setDefaultAngle is inside the
     * same try, so a null letter bitmap skips the angle mask update too.
     */
    public static void setDefaultMask() {

        try {
            Bitmap b = Globals.latterBitmap.copy(Bitmap.Config.ARGB_8888, false);
            Drawable drawable = new BitmapDrawable(mContext.getResources(), b);
            latter_mask.setMask(drawable);
            setDefaultAngle();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("String Bitmap", "Null");
        }
    }

    /**
     * Runs when the size slider is released: re-applies Globals.fontSize to the text and briefly
     * shows the hidden container to re-capture the letter bitmap and rebuild both masks.
     */
    public void forsize() {

        updateLetterText();
        RL_getText.setVisibility(View.VISIBLE);
        Globals.latterBitmap = loadLargeBitmapFromView(TV_getText);
        setDefaultMask();
        RL_getText.setVisibility(View.GONE);
    }

    /**
     * Static holders for the last decoded text, bytes and decode options, shared between calls to
     * getBitmapFromFile.
     */
    public static String backString;
    public static byte[] backBytes;
    public static BitmapFactory.Options options;

    /**
     * Reads an asset as text, removes the stored preference text from it, Base64-decodes the rest
     * and decodes that as an ARGB_8888 image. If reading or decoding throws, the exception is only
     * logged and the decode below uses whatever the static fields still hold from an earlier call.
     */
    public static Bitmap getBitmapFromFile(String str) {
        try {
            backString = readFileAsBase64String(str);
            backBytes = Base64.decode(backString, Base64.DEFAULT);
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // BitmapFactory returns null when the bytes do not form a decodable image.
        return BitmapFactory.decodeByteArray(backBytes, 0, backBytes.length, options);
    }

    /**
     * Sizes the buffer with available() and fills it with a single read, so the result is complete
     * only when both cover the whole asset; the bytes are then read as UTF-8 text.
     */
    public static String readFileAsBase64String(String str) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(str);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }

        // replaceAll treats the trimmed stored text as a regular expression, so characters such as
        // a dot or an asterisk in it act as pattern syntax.
        String co = appPrefs.getText().trim();
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(co + "\r\n");

        // If the asset could not be read, json is still null and this line throws, which the
        // caller's catch block logs.
        return json.replaceAll(co, "");
    }


    /**
     * Creates the banner AdView in code and adds it to its container only in onAdLoaded, so the
     * container stays empty until an ad arrives; removeAllViews first lets a later load re-add the
     * same view without a parent conflict.
     */
    private void bindView() {
        adViewContainer = findViewById(R.id.adViewContainer);


        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Ads.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Ads.TestDeviceID).build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                try {
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The Facebook SDK is initialized before AppEventsLogger.activateApp is called.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(Ads.TestDeviceFB);

        new Ads(Jehmu.this);
        Ads.loadAudienceAd();

        backgroud = findViewById(R.id.background);
        back_design = findViewById(R.id.back_design);
        videoviewsmoke = findViewById(R.id.videoviewsmoke);
        latter_mask = findViewById(R.id.latter_mask);
        latter_mask.setOnTouchListener(new MultiTouchListener());
        angle_mask = findViewById(R.id.angle_mask);
        latter_frame = findViewById(R.id.latter_frame);
        next = findViewById(R.id.next);
        seekbar = findViewById(R.id.seekbar);
        RL_main = findViewById(R.id.RL_main);
        RL_getText = findViewById(R.id.RL_getText);
        RL_MultiTouch = findViewById(R.id.RL_MultiTouch);
        // A square sized at 70% of the width using integer math; a 1080 px width gives 1080*70/100
        // = 756 px.
        RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(displayWidth * 70 / 100, displayWidth * 70 / 100);
        prams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RL_MultiTouch.setLayoutParams(prams);

        instruction = findViewById(R.id.instruction);
        LL_MainMenu1 = findViewById(R.id.LL_MainMenu1);
        ll_gradient = findViewById(R.id.ll_gradient);
        ll_fontSize = findViewById(R.id.ll_fontSize);
        ll_addtext = findViewById(R.id.ll_addtext);
        ll_angle = findViewById(R.id.ll_angle);
        ll_font = findViewById(R.id.ll_font);
        ll_smoke = findViewById(R.id.ll_smoke);
        TV_getText = findViewById(R.id.TV_getText);

        ll_font.setOnClickListener(this);
        ll_addtext.setOnClickListener(this);
        ll_angle.setOnClickListener(this);
        ll_gradient.setOnClickListener(this);
        ll_smoke.setOnClickListener(this);
        next.setOnClickListener(this);
        ll_fontSize.setOnClickListener(this);
        // The pattern list uses the view with id FontRecycler, while fonts use realFontRecycler.
        PatternRecycler = findViewById(R.id.FontRecycler);
        GradientRecycler = findViewById(R.id.GradientRecycler);
        realFontRecycler = findViewById(R.id.realFontRecycler);
        smokeRecycler = findViewById(R.id.smokeRecycler);
        angleRecycler = findViewById(R.id.angleRecycler);


        // Progress goes into Globals.fontSize on every change, but the letter is re-rendered only
        // when the thumb is released, through forsize.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Globals.fontSize = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                forsize();
            }
        });

    }

    /**
     * Puts RL_main below the header at full display size and makes the letter mask a display-width
     * square centered in its parent.
     */
    public static void designSetup() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
        params.addRule(RelativeLayout.BELOW, R.id.header);
        RL_main.setLayoutParams(params);


        RelativeLayout.LayoutParams paramslatter = new RelativeLayout.LayoutParams(displayWidth, displayWidth);
        paramslatter.addRule(RelativeLayout.CENTER_IN_PARENT);
        paramslatter.addRule(RelativeLayout.END_OF);
        latter_mask.setLayoutParams(paramslatter);
    }

    /**
     * Plays the exit animation on view; when it ends, view is hidden and viewFlyin gets the entry
     * animation. Both this method and flyin overwrite the shared static animation field.
     */
    public static void flyout(final View view, final View viewFlyin) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);

        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
                                           @Override
                                           public void onAnimationStart(Animation arg0) {

                                           }

                                           @Override
                                           public void onAnimationEnd(Animation arg0) {
                                               view.clearAnimation();
                                               // GONE after clearAnimation, so the view does not
                                               // stay drawn at its final animated position.
                                               view.setVisibility(View.GONE);
                                               flyin(viewFlyin);
                                               viewFlyin.setVisibility(View.VISIBLE);

                                           }

                                           @Override
                                           public void onAnimationRepeat(Animation arg0) {

                                           }
                                       }
        );
    }

    /**
     * Plays the entry animation on view and clears it once the animation ends.
     */
    public static void flyin(final View view) {

        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);


        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
                                           @Override
                                           public void onAnimationStart(Animation arg0) {
                                           }

                                           @Override
                                           public void onAnimationRepeat(Animation arg0) {

                                           }

                                           @Override
                                           public void onAnimationEnd(Animation arg0) {
                                               // arg0 is this fly-in's own animation; the static
                                               // field may already hold a newer one.
                                               arg0.setAnimationListener(null);
                                               view.clearAnimation();
                                           }
                                       }
        );
    }

    @Override
    public void onBackPressed() {
        if (counter != 0) {
            switch (counter) {
                case 1:
                    // The reset happens before the animation, so another back press during the
                    // slide goes straight to the leave branch.
                    counter = 0;
                    flyout(PatternRecycler, LL_MainMenu1);
                    break;
                case 3:
                    counter = 0;
                    flyout(realFontRecycler, LL_MainMenu1);
                    break;
                case 4:
                    counter = 0;
                    flyout(smokeRecycler, LL_MainMenu1);
                    break;
                case 5:
                    counter = 0;
                    flyout(angleRecycler, LL_MainMenu1);
                    break;
                case 6:
                    counter = 0;
                    flyout(seekbar, LL_MainMenu1);
                    break;
            }
        } else {
            Globals.text = 0;
            Intent intent = new Intent(this, VicMiles.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Copies the RL_main drawing cache enabled in onWindowFocusChanged, so later cache
                // rebuilds do not alter the saved image.
                Globals.latterBitmap = Bitmap.createBitmap(RL_main.getDrawingCache());
                writeImageOnDisk();
                startActivity(new Intent(this, JawnMurray.class));
                Globals.back = 4;
                finish();

                break;
            case R.id.ll_font:
                flyout(LL_MainMenu1, realFontRecycler);
                counter = 3;
                break;
            case R.id.ll_gradient:
                flyout(LL_MainMenu1, PatternRecycler);
                counter = 1;
                break;
            case R.id.ll_smoke:
                flyout(LL_MainMenu1, smokeRecycler);
                counter = 4;
                break;
            case R.id.ll_addtext:
                // Opens VicMiles without finishing this screen, unlike the back-key path.
                Intent intent = new Intent(this, VicMiles.class);
                startActivity(intent);
                break;
            case R.id.ll_angle:
                flyout(LL_MainMenu1, angleRecycler);
                counter = 5;
                break;
            case R.id.ll_fontSize:
                flyout(LL_MainMenu1, seekbar);
                counter = 6;
                break;
        }
    }

    /**
     * Writes Globals.latterBitmap as latterImage.png into the video folder, replacing any earlier
     * file; PNG is lossless, so the quality value 100 has no effect. The stream is closed in
     * finally even when the compress call fails.
     */
    public void writeImageOnDisk() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + storageVideoPath + "latterImage.png");
            Globals.latterBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null on any failure to open or decode, and closes the stream in finally while
     * ignoring errors from close.
     */
    public static Bitmap loadBitmapFromAssets(Context ctx, String assetFilename) {
        InputStream inputStream = null;
        Bitmap bmp = null;
        try {
            inputStream = ctx.getAssets().open(assetFilename);
            bmp = BitmapFactory.decodeStream(inputStream);

        } catch (Exception e) {
            bmp = null;

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return bmp;
    }

    /**
     * Every density band applies the same size, displayWidth*fontSize/100 in sp with integer
     * division; a 1080 px width and fontSize 30 give 324 sp. A density below 1.0 matches no band,
     * so the text size stays unchanged.
     */
    private static void setTextSizeForDensity() {
        float density = mContext.getResources().getDisplayMetrics().density;
        Log.e("Den :", " " + density);
        if (density >= 4.0) {
            Log.e("Density", "xxxhdpi");
            TV_getText.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayWidth * Globals.fontSize / 100);
        }
        if (density >= 3.0 && density < 4.0) {
            Log.e("Density", "xxhdpi");
            TV_getText.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayWidth * Globals.fontSize / 100);
        }
        if (density >= 2.5 && density < 3.0) {
            Log.e("Density", "xhdpi");
            TV_getText.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayWidth * Globals.fontSize / 100);
        }
        if (density >= 2.0 && density < 2.5) {
            Log.e("Density", "xhdpi");
            TV_getText.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayWidth * Globals.fontSize / 100);
        }
        if (density >= 1.5 && density < 2.0) {
            Log.e("Density", "hdpi");
            TV_getText.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayWidth * Globals.fontSize / 100);
        }
        if (density >= 1.0 && density < 1.5) {
            Log.e("Density", "mdpi");
            TV_getText.setTextSize(TypedValue.COMPLEX_UNIT_SP, displayWidth * Globals.fontSize / 100);
        }
    }

    /**
     * Uses the activity field, so it works only after onCreate has set it; the result is
     * truncated, so 10 sp at a scaled density of 3 gives 30 px.
     */
    public int convertSpToPixels(float sp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp, activity.getResources().getDisplayMetrics()
        );
    }


    /**
     * Scales the width and height independently, so the aspect ratio can change; a 200x100 source
     * resized to 100x100 uses scaleX 0.5 and scaleY 1.0, with bitmap filtering for smoother
     * sampling.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        final Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        final float scaleX = (float) newWidth / bitmap.getWidth();
        final float scaleY = (float) newHeight / bitmap.getHeight();

        final Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, 0, 0);

        final Canvas canvas = new Canvas(output);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));


        return output;
    }

    /**
     * Takes the height before the width, the reverse of getResizedBitmap; the source is first
     * trimmed of transparent borders and then stretched to fill the whole new rectangle.
     */
    public Bitmap getTrimmedResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(trim(bm), null, new Rect(0, 0, newWidth, newHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    /**
     * Fits the bitmap inside 432x738 while keeping its aspect ratio and never enlarges it. A
     * 1000x2000 portrait becomes 369x738 (1000*738/2000), which already fits the width; a
     * 2000x1000 landscape becomes 432x216. If scaling throws, the last successfully scaled bitmap
     * is returned.
     */
    public static Bitmap ResizeBitmap(Bitmap originalBitmap)

    {
        int w = 432;
        int h = 738;
        try {


            if (originalBitmap.getHeight() > originalBitmap.getWidth()) {
                if (originalBitmap.getHeight() > h) {
                    originalBitmap = Bitmap.createScaledBitmap(
                            originalBitmap, (originalBitmap.getWidth()) * h / originalBitmap.getHeight(), h, false);
                }

                if (originalBitmap.getWidth() > w) {
                    originalBitmap = Bitmap.createScaledBitmap(
                            originalBitmap, w, (originalBitmap.getHeight()) * w / originalBitmap.getWidth(), false);
                }
            } else {
                if (originalBitmap.getWidth() > w) {
                    originalBitmap = Bitmap.createScaledBitmap(
                            originalBitmap, w, (originalBitmap.getHeight()) * w / originalBitmap.getWidth(), false);
                }
                if (originalBitmap.getHeight() > h) {
                    originalBitmap = Bitmap.createScaledBitmap(
                            originalBitmap, (originalBitmap.getWidth()) * h / originalBitmap.getHeight(), h, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalBitmap;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels.
    static Bitmap trim(Bitmap source) {

        // These defaults cover the full bitmap, so an image with no visible pixel comes back at
        // its original size.
        int firstX = 0, firstY = 0;
        int lastX = source.getWidth() - 1, lastY = source.getHeight() - 1;
        // Holds every pixel at once; a 1080x1080 source needs 1,166,400 ints, about 4.67 MB.
        int[] pixels = new int[source.getWidth() * source.getHeight()];
        source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

        // Scans columns from left to right to find the first one containing any pixel that is not
        // exactly Color.TRANSPARENT (0), so a zero-alpha pixel with nonzero color bits still
        // counts as visible.
        loop:
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                if (pixels[x + (y * source.getWidth())] != Color.TRANSPARENT) {
                    firstX = x;
                    break loop;
                }
            }
        }
        loop:
        for (int y = 0; y < source.getHeight(); y++) {
            // Starts at firstX because every column to its left is already known to be
            // transparent.
            for (int x = firstX; x < source.getWidth(); x++) {
                if (pixels[x + (y * source.getWidth())] != Color.TRANSPARENT) {
                    firstY = y;
                    break loop;
                }
            }
        }
        loop:
        for (int x = source.getWidth() - 1; x >= firstX; x--) {
            for (int y = source.getHeight() - 1; y >= firstY; y--) {
                if (pixels[x + (y * source.getWidth())] != Color.TRANSPARENT) {
                    lastX = x;
                    break loop;
                }
            }
        }
        loop:
        for (int y = source.getHeight() - 1; y >= firstY; y--) {
            for (int x = source.getWidth() - 1; x >= firstX; x--) {
                if (pixels[x + (y * source.getWidth())] != Color.TRANSPARENT) {
                    lastY = y;
                    break loop;
                }
            }
        }

        // Bounds are inclusive, hence the +1; firstX 10 and lastX 19 give a width of 10.
        return Bitmap.createBitmap(source, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
    }
}
