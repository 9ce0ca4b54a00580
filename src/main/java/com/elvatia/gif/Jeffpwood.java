/*
 * Plays a video file from external storage in a VLC view, with banner and Facebook ads, a share
 * button and a continue button. onCreate builds the file URI from Globals.SDCardPath and
 * Globals.CurrentVideo and starts playback. It also wires a fullscreen toggle that changes window
 * flags and orientation. The lifecycle callbacks then pause, resume, stop, restart and release the
 * player. Depending on a stored rating flag, the continue button either shows a rating dialog or
 * saves the URI through AppPreferences and opens Larrymick. Back uses Globals.back to choose the
 * next screen.
 */
package com.elvatia.gif;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Laurentg.JawnMurray;
import com.elvatia.gif.Laurentg.Jehmu;
import com.elvatia.gif.Laurentg.Lamois;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.Petri.Ads;
import com.elvatia.gif.Soledaien.AppPreferences;
import com.vlcplayer.VlcControllerView;
import com.vlcplayer.VlcMediaController;
import com.vlcplayer.VlcVideoView;

import org.videolan.vlc.listener.FullScreenListener;

public class Jeffpwood extends AppCompatActivity {


    /**
     * Player view used by every lifecycle callback below; it is assigned inside onCreate's try
     * block.
     */
    VlcVideoView videoView;
    VlcMediaController controller;

    RelativeLayout adViewContainer;
    com.google.android.gms.ads.AdView adView;
    /**
     * The file URI string played in onCreate, kept so onRestart can start the same video again.
     */
    String Path;
Button btn,share;

    /**
     * Starts as a file URI for playback and sharing; the continue button reassigns it to a bare
     * path without the file scheme.
     */
    Uri uri = null;
    AppPreferences appPrefs;
    /**
     * Last value reported by the rating bar; it starts at 5.0, so submitting without touching the
     * bar counts as five stars.
     */
    float finalratings = 5.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ImageView imageView = findViewById(R.id.next);
        imageView.setVisibility(View.GONE);
        //Load Ads
        adViewContainer = findViewById(R.id.adViewContainer);
        adView = new com.google.android.gms.ads.AdView(Jeffpwood.this);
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

        try {
            if (Globals.textFin == 1) {
                // When Globals.textFin is 1, the screen held in JawnMurray.activity is closed; if
                // that static reference is null, the NullPointerException is caught and printed.
                JawnMurray.activity.finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //fb Ads
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(Jeffpwood.this);
        AdSettings.addTestDevice(Ads.TestDeviceFB);
        new Ads(Jeffpwood.this);
        Ads.loadAudienceAd();

        btn = findViewById(R.id.btn);
        share=findViewById(R.id.share);
        appPrefs = new AppPreferences(this);

        uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + Globals.SDCardPath + Globals.CurrentVideo);
        try {
            VlcControllerView controllerView = findViewById(R.id.controllerView);
            videoView = findViewById(R.id.videoView);
            controller = new VlcMediaController(controllerView, videoView);
            videoView.setMediaListenerEvent(controller);
            controllerView.hide();
            videoView.startPlay(uri.toString());
            Path = uri.toString();

            // Going fullscreen hides the status bar and forces sensor landscape; leaving
            // fullscreen restores the status bar and locks portrait rather than any earlier
            // orientation.
            controller.setFullScreenListener(new FullScreenListener() {//if you want to use fullscreen
                @Override
                public void Fullscreen(boolean fullscreen) {
                    if (fullscreen) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getPath drops the file scheme, giving the plain file path that the media
                    // scanner is handed.
                    shareVideo("Converted Video", uri.getPath());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears the flag that makes the next onCreate close JawnMurray's screen.
                        Globals.textFin = 0;

                        // The null test comes first so equalsIgnoreCase is never called on null.
                        // Null, empty, a single space or true in any letter case shows the dialog;
                        // any other value, such as false, skips it.
                        if (appPrefs.getisRatingDialog() == null || appPrefs.getisRatingDialog().equalsIgnoreCase("true") || appPrefs.getisRatingDialog().equalsIgnoreCase("") || appPrefs.getisRatingDialog().equalsIgnoreCase(" ")){
                            showRatingDialog();
                        }else{
                            uri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + Globals.SDCardPath + Globals.CurrentVideo);
                            // to keep varible for send when only called set preferences
                            appPrefs.setVideoURI(uri.toString());
                            startActivity(new Intent(Jeffpwood.this, Larrymick.class));
                        }

                    }
                });

    }
    /**
     * Has the media scanner index the file first, then shares the content URI that the scanner
     * reports in its callback rather than the file path, so the chooser opens only after the scan
     * completes.
     */
    public void shareVideo(String subject, String filePath)
    {
        MediaScannerConnection.scanFile(this, new String[]{ filePath },null,new MediaScannerConnection.OnScanCompletedListener()
        {
            public void onScanCompleted(String path, Uri uri)
            {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                // This uri is the callback's parameter and shadows the field of the same name.
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // The extra text ends with getPackageName, so it always names the installed
                // package.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Create Video From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "ShareVia"));
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


    }

    /**
     * Builds a modal dialog with a rating bar and three buttons. Cancel stores true, so the dialog
     * returns on the next continue tap, and it closes this screen. Submit accepts only a rating
     * above 4.0, stores false and calls Globals.rateApp, leaving this screen open. The third
     * button closes the dialog and the screen without changing the stored flag.
     */
    public void showRatingDialog() {
        final Dialog ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.rating_dialog);

        final TextView btncancel, btnnaver,btnsubmit;

        btncancel = ratingDialog.findViewById(R.id.btncancel);
        btnnaver = ratingDialog.findViewById(R.id.btnnaver);
        btnsubmit = ratingDialog.findViewById(R.id.btnsubmit);
        RatingBar ratingbar = ratingDialog.findViewById(R.id.ratingbar);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stored on every change, whether or not it came from the user.
                finalratings = rating;
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ratingDialog.dismiss();
                ratingDialog.cancel();
                appPrefs.setisRatingDialog("true");
                finish();
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is strict: a rating of 4.0 shows the toast and keeps the dialog open,
                // while 4.5 or 5.0 passes.
                if (finalratings > 4.0) {
                    Globals.rateApp(Jeffpwood.this);
                    ratingDialog.dismiss();
                    appPrefs.setisRatingDialog("false");

                } else {
                    Toast.makeText(Jeffpwood.this, "Please Give 5 Star Ratting..", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btnnaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                finish();


            }
        });


        // Not cancelable, so back or a touch outside cannot close it; only its buttons can.
        ratingDialog.setCancelable(false);
        ratingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back depends on Globals.back: 1 leads to Lamois, 2 to Coreaclinq, 3 to Ayeshaurry, 4
        // to Jehmu, and anything else to Brymbel. super is not called, so finish closes this
        // screen.
        if (Globals.back == 1) {
            Intent intent = new Intent(Jeffpwood.this, Lamois.class);
            startActivity(intent);
            finish();
        } else if (Globals.back == 2) {
            Intent intent = new Intent(Jeffpwood.this, Coreaclinq.class);
            startActivity(intent);
            finish();
        } else if (Globals.back == 3) {
            Intent intent = new Intent(Jeffpwood.this, Ayeshaurry.class);
            startActivity(intent);
            finish();
        } else if (Globals.back == 4) {
            Intent intent = new Intent(Jeffpwood.this, Jehmu.class);
            startActivity(intent);
            finish();
        } else {
            Intent in = new Intent(Jeffpwood.this, Brymbel.class);
            startActivity(in);
            finish();
        }

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, including the first. It resumes the video that onPause paused
        // where it stopped; onCreate and onRestart (after onStop's stop) load it with startPlay.
        videoView.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After onStop has stopped the player, playback is loaded again from Path rather than
        // resumed.
        videoView.startPlay(Path);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the player once the screen is no longer visible; onRestart later reloads it.
        videoView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the destroy event on to the player view as the screen goes away.
        videoView.onDestory();
    }
}
