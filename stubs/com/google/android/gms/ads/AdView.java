// Stand-in for the banner view of Google's ads SDK, which is not served here: it loads no ad and
// takes no room on the screen, so the screens that hold it work as they do without a banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignores the request, whereas the SDK's banner starts loading an ad here.
     */
    public void loadAd(AdRequest request) {
    }
}
