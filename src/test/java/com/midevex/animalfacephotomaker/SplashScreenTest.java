package com.midevex.animalfacephotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start as Android runs it: the launcher sets up the shared values and opens the home
 * screen. It also writes target/home.png, the picture of the home screen that the README names,
 * once Glide has delivered the more-apps pictures and their fade-in has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void startOpensHomeScreen() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(SplashScreen.screenWidth > 0 && SplashScreen.screenHeight > 0);
        // The stubbed interstitial never loads, so the launcher goes straight on without an ad.
        assertFalse(SplashScreen.interstitialAd.isLoaded());
        // The launcher closes itself after opening the home screen, so Back does not return to it.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView apps = (RecyclerView) home.findViewById(R.id.moreapps);
        // Glide loads on its own threads. Sleeping gives them time, and idle() runs the results
        // they post to the main thread. The limit is 500 × 10 ms, about five seconds.
        for (int wait = 0; wait < 500 && !picturesLoaded(apps); wait++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertTrue(picturesLoaded(apps));
        View root = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A fade starts when it is first drawn and takes Glide's 300 ms.
        root.draw(new Canvas(picture));
        // Moves the main looper clock a full second, well past the 300 ms. The second draw then
        // shows each picture fully faded in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(picture));
        // The path is relative to the working directory. It fails if target does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(3, AppData.apps.size());
    }

    /** Whether Glide has put each more-apps picture in place of the placeholder (a fade, or from its cache). */
    private static boolean picturesLoaded(RecyclerView apps) {
        for (int i = 0; i < apps.getChildCount(); i++) {
            Drawable shown = ((ImageView) apps.getChildAt(i).findViewById(R.id.appImage)).getDrawable();
            if (!(shown instanceof TransitionDrawable || shown instanceof GlideDrawable)) {
                return false;
            }
        }
        // An empty list has not been laid out yet and counts as not loaded rather than passing
        // without checking anything.
        return apps.getChildCount() > 0;
    }
}
