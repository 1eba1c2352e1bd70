// Stand-in for the banner size of Google's ads SDK, which is not served here.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Carries no size, unlike the SDK's BANNER, which is 320 × 50.
     */
    public static final AdSize BANNER = new AdSize();
}
