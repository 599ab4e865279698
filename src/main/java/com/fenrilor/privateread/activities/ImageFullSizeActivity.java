/*
 * Displays a local image file full screen: the path from the "imgUrl" extra becomes a file Uri,
 * which is given to a SimpleDraweeView. Non-pro users get a banner plus an interstitial requested
 * on every open. The interstitial is shown from onDestroy only if it has loaded. The banner's
 * pause, resume and destroy are forwarded from the matching lifecycle methods.
 */
package com.fenrilor.privateread.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ImageFullSizeActivity extends AppCompatActivity {

    private SimpleDraweeView imageDrawee;
    private AdView mAdView = null;
    private InterstitialAd mInterstitialAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_size);

        Context appContext = getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("com.fenrilor.privateread.sharedpref", Context.MODE_PRIVATE);
        String isUserProFlag = sp.getString("is_user_pro", "N");

        mAdView =  findViewById(R.id.adViewImgFullSize);

        mInterstitialAd = new InterstitialAd(this);
        // Any flag other than exact "Y" counts as non-pro. Unlike the chat screen, the
        // interstitial here is requested every time without a random draw.
        if (!"Y".equals(isUserProFlag)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mInterstitialAd.setAdUnitId("YOUR_IMAGE_FULL_SIZE_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        } else {
            // Pro users get no ad requests at all, and the unloaded interstitial never passes the
            // isLoaded check in onDestroy.
            mAdView.setVisibility(View.GONE);
        }

        imageDrawee = findViewById(R.id.aifs_image);

        Toolbar toolbar =  findViewById(R.id.aifs_toolbar);

        // starts activity toolbar
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        // The empty default applies only when the intent carries no extras bundle.
        String path = "";
        if (extras != null) {
            path = extras.getString("imgUrl");
        }

        // Uri.fromFile builds a file-scheme Uri, so the drawee loads straight from local storage
        // rather than from the network.
        Uri imageUri = Uri.fromFile(new File(path));
        imageDrawee.setImageURI(imageUri);
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }

        // Shown as the user leaves (not on a rotation), only if loading has already finished.
        if (!isChangingConfigurations() && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        super.onDestroy();
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pause the AdView.
        if (mAdView != null) {
            // The banner is paused before super.onPause(); on resume it restarts only after
            // super.onResume().
            mAdView.pause();
        }

        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
