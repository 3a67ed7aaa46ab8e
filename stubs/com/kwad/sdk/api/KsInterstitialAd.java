// Stand-in for the Kuaishou ad SDK (not served): an interstitial; showing covers the activity with a
// placeholder for the countdown (the callers set no listener, so nothing is reported).
package com.kwad.sdk.api;

import android.app.Activity;

import standin.adnetworks.AdStandIn;

public class KsInterstitialAd {

    private final long posId;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[0]);
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidEcpm(int price) {
    }
}
