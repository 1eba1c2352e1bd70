package com.midevex.animalfacephotomaker;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher. Stores the screen size that the sticker views are sized from, loads the interstitial
 * that EditActivity shows after a save, then opens the home screen and closes itself.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * These are set only here. Screens that read them see 0 until this activity has run in the
     * process.
     */
    public static int screenWidth, screenHeight;
    public static InterstitialAd interstitialAd;

    public static int dpToPx(int dp) {
        // This uses the system density, not the activity's. For example, 10 dp at density 2.75
        // gives 27.5, which rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps back on the home screen from returning here.
        finish();
    }
}
