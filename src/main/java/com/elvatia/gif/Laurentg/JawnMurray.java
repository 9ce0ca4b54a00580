/*
 * Starts the DiannBurns service and shows a waiting screen with a loading indicator, a list of
 * other apps and a container for a native ad. The Facebook native ad is tried first; if it reports
 * an error, a 360×320 Google NativeExpressAdView is loaded and, once loaded, replaces whatever the
 * container holds. Static activity and per fields let other code reach this screen and its text
 * view until onDestroy clears them. Lifecycle callbacks write an activity-status preference, and
 * the back button and the visit button each leave for another screen and finish this one.
 */
package com.elvatia.gif.Laurentg;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.elvatia.gif.Coreaclinq;
import com.elvatia.gif.Henryjabers.Leonibb.MoreApps;
import com.elvatia.gif.Greenered.MoreAppsAdapter;
import com.elvatia.gif.LeVarurton.DiannBurns;
import com.elvatia.gif.Natasharown.Globals;
import com.elvatia.gif.Petri.Ads;
import com.elvatia.gif.R;
import com.elvatia.gif.Soledaien.AppPreferences;
import com.wang.avi.AVLoadingIndicatorView;

public class JawnMurray extends AppCompatActivity implements AdListener, View.OnClickListener{
    public static Activity activity;
    Display display;
    /**
     * Static, so the values from the latest onCreate are shared by every instance.
     */
    static int displayWidth, displayHeight;
    LinearLayout template_Container;
    NativeAd nativeAd;
    AVLoadingIndicatorView avi;
    AppPreferences appPrefs;
    public static TextView per;
    TextView visit;
    RecyclerView moreApp;
    NativeExpressAdView nativeAdView;
    protected ServiceConnection mServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("Service Connection", "onServiceConnected");
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("Service Connection", "onServiceDisconnected");
        }
    };
    /**
     * Picks the back target: nonzero goes to Brymbel, zero to Jehmu; nothing in this class changes
     * it from 0.
     */
    int returnToMain=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prosess);
        // These statics let code outside this instance reach the activity and the per text view,
        // but only after bindView has assigned per, and until onDestroy clears them.
        activity=this;
        Globals.textFin=1;
        appPrefs = new AppPreferences(this);
        display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // The renderer instance is used only to name the service class; the sizes given to its
        // constructor are not put into the intent.
        DiannBurns renderer = new DiannBurns(displayHeight, displayWidth);
        Intent intent = new Intent(this, renderer.getClass());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Must run before avi.show(), since bindView assigns avi, per and the other views.
        bindView();
        avi.show();
        startService(intent);
        /** more apps**/
        GridLayoutManager gridLayoutManager =new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        moreApp.setLayoutManager(gridLayoutManager);
        // With no apps loaded the list gets no adapter and stays empty; the splash screen resets
        // this list to empty on each launch.
        if(MoreApps.allAppsArrayList.size()>0){
            MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(MoreApps.allAppsArrayList, this);
            moreApp.setAdapter(moreAppsAdapter);
        }
    }
    /**
     * Start and resume write "true", pause and stop write "false", so the stored value follows the
     * latest of these callbacks.
     */
    @Override
    protected void onStart() {
        super.onStart();
        appPrefs.setActivityStatus("true");
    }
    @Override
    protected void onStop() {
        super.onStop();
        appPrefs.setActivityStatus("false");
    }
    @Override
    protected void onResume() {
        super.onResume();
        appPrefs.setActivityStatus("true");
    }
    @Override
    protected void onPause() {
        super.onPause();
        appPrefs.setActivityStatus("false");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ads and the statics that reach this screen let go of it.
        nativeAd.destroy();
        // The Google fallback view exists only after the Facebook ad failed, hence the null check.
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        // Clears the statics only if they still point to this instance, so destroying an older
        // instance does not wipe a newer one's references.
        if (activity == this) {
            activity = null;
            per = null;
        }
    }
    private void bindView() {
        // The Facebook SDK is set up before the native ad is created and loaded; the ad reports
        // back through this activity's AdListener methods.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(Ads.TestDeviceFB);
        nativeAd = new NativeAd(this, Ads.BG_Native_KEY);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
        per = findViewById(R.id.per);
        visit = findViewById(R.id.visit);
        visit.setOnClickListener(this);
        avi = findViewById(R.id.avi);
        template_Container = findViewById(R.id.template_Container);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /** more apps**/
        moreApp = findViewById(R.id.moreApp);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.visit:
        startActivity(new Intent(this, Coreaclinq.class));
        // Sets catalogBack to 1 for code outside this class to read, then finishes this screen.
        Globals.catalogBack=1;
        finish();
        break;
        }
    }
    /**
     * Brings up the launcher as a new task; this activity is not finished and stays in its task
     * underneath.
     */
    public void minimizeApp() {
        // This code will minimize the activity .
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; the chosen screen is then started
        // and finish() is called again.
        super.onBackPressed();
        if(returnToMain!=0) {
            startActivity(new Intent(this, Brymbel.class));
            finish();
        }else{
            startActivity(new Intent(this, Jehmu.class));
            finish();
        }
    }
    @Override
    public void onAdLoaded(final Ad ad) {
        // Only the BG_Native_KEY placement is handled; the ad is rendered with the HEIGHT_300
        // template and appended to the container.
        if (ad.getPlacementId().equals(Ads.BG_Native_KEY)) {
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            template_Container.addView(adView);
        }
    }
    @Override
    public void onAdClicked(Ad ad) {
    }
    @Override
    public void onLoggingImpression(Ad ad) {
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        if (ad.getPlacementId().equals(Ads.BG_Native_KEY)) {
            Log.e("Native Ad", "Error");
            // Kept in a field so onDestroy can destroy it.
            nativeAdView = new NativeExpressAdView(this);
            nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            nativeAdView.setAdSize(new AdSize(360, 320));
            nativeAdView.setAdUnitId(Ads.AM_NATIVE_BIG_HOME);
            //Google
            nativeAdView.loadAd(new AdRequest.Builder().addTestDevice(Ads.TestDeviceID).build());
            nativeAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // Removes whatever the container holds before adding the Google ad, so it
                        // is the only view shown.
                        template_Container.removeAllViews();
                        template_Container.addView(nativeAdView);
                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
