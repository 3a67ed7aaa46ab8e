// Stand-in for the Kuaishou ad SDK (not served): an interstitial; showing covers the activity with a
// placeholder, answers show to the interaction listener, and after the countdown closed.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.adnetworks.AdStandIn;

public class KsInterstitialAd {

    private final long posId;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();
    }

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored here; the real SDK applies it.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdInteractionListener l = listener;
        if (l == null) {
            AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[0]);
            return;
        }
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[]{l::onAdShow}, l::onAdClosed);
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidEcpm(int price) {
    }
}
