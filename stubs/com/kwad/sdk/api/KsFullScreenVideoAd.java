// Stand-in for the Kuaishou ad SDK (not served): showing covers the activity with a placeholder,
// answers play start, and after the countdown play end and page dismiss.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.adnetworks.AdStandIn;

public class KsFullScreenVideoAd {

    private final long posId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    /**
     * The config is ignored here; the real SDK applies it.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[0]);
            return;
        }
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[]{l::onVideoPlayStart},
                l::onVideoPlayEnd, l::onPageDismiss);
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidEcpm(int price) {
    }
}
