// Stand-in for the full-screen ad of Google's ads SDK, which is not served here: it never loads an
// ad, so isLoaded() stays false and the app takes its own no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
