// Stand-in for the ad listener of Google's ads SDK, which is not served here. No ad is ever shown,
// so nothing calls it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
