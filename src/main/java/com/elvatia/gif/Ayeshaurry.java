/*
 * Shows a screen of 26 swipeable tabs labelled A to Z, with a banner ad and Facebook ads set up
 * first. Each page is a WallpapersFragment that gets its index and its letter through a Bundle.
 * onCreate loads the ads, stores itself in the static activity field and builds the letter list.
 * It then inflates the tab strip, fills the pager adapter and binds the tab bar to the pager.
 * Pressing back leaves for Brymbel.
 */
package com.elvatia.gif;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.elvatia.gif.Laurentg.Brymbel;
import com.elvatia.gif.Marowngry.WallpapersFragment;
import com.elvatia.gif.Petri.Ads;

import java.util.ArrayList;

//get img fram net
public class Ayeshaurry extends android.support.v7.app.AppCompatActivity {


    /**
     * Holds the tab titles in order, and its index is the page position, so entry 0 is "A" and
     * entry 25 is "Z".
     */
    ArrayList<String> arrayListImg;


    RelativeLayout adViewContainer;
    com.google.android.gms.ads.AdView adView;
    /**
     * Static reference to the live instance, set in onCreate so other classes can reach this
     * screen; nothing here clears it, so it keeps pointing at the last created instance.
     */
    public static AppCompatActivity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_img_from_net);

        LoadAdds();

        ImageView imageView = findViewById(R.id.next);
        imageView.setVisibility(View.GONE);



        activity = this;

        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        arrayListImg = new ArrayList<>();

        for (int j = 0; j < alphabet.length(); j++) {
            this.arrayListImg.add(String.valueOf(alphabet.charAt(j)));
        }

        final FrameLayout tab = findViewById(R.id.tab);
        // The inflated tab strip takes tab as its parent for layout parameters but is not attached
        // during inflation, so the explicit addView attaches it exactly once.
        tab.addView(LayoutInflater.from(this).inflate(R.layout.demo_distribute_evenly, tab, false));

        //find ViewPager
        ViewPager viewPager = findViewById(R.id.viewpager);
        //find viewpagertab
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);


        FragmentPagerItems creator = new FragmentPagerItems(Ayeshaurry.this);

        for (int i = 0; i < this.arrayListImg.size(); i++) {
            Bundle bundle = new Bundle();
            // Position carries the index as text, so page 3 gets Position "3" and Title "D".
            bundle.putString("Position", "" + i);
            bundle.putString("Title", this.arrayListImg.get(i));
            creator.add(FragmentPagerItem.of(this.arrayListImg.get(i), WallpapersFragment.class, bundle));

        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // super already finishes this screen as usual; Brymbel is then started in its place.
        super.onBackPressed();
        Intent i = new Intent(Ayeshaurry.this, Brymbel.class);
        startActivity(i);
        finish();

    }

    //load ads
    private void LoadAdds() {
        adViewContainer = findViewById(R.id.adViewContainer);
        adView = new com.google.android.gms.ads.AdView(Ayeshaurry.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Ads.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Ads.TestDeviceID).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Clearing the container first means a second onAdLoaded does not add the same
                    // banner again, which would throw because the view already has a parent.
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //fb Ads
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(Ayeshaurry.this);
        AdSettings.addTestDevice(Ads.TestDeviceFB);
        // An Ads instance is built with this screen before the static loadAudienceAd call.
        new Ads(Ayeshaurry.this);
        Ads.loadAudienceAd();

    }
}
