// Stand-in for the GDT ad SDK (not served): either load answers received, video cached and render
// success; either show covers the activity with a placeholder, answers opened and exposure, and closes
// after the countdown.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import standin.adnetworks.AdStandIn;

public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(listener::onADReceive, listener::onVideoCached, listener::onRenderSuccess);
    }

    public void loadFullScreenAD() {
        // Same as loadAD here; in GDT it loads a full-screen interstitial for showFullScreenAD.
        loadAD();
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void show(Activity activity) {
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[]{listener::onADOpened, listener::onADExposure},
                listener::onADClosed);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidECPM(int price) {
    }
}
