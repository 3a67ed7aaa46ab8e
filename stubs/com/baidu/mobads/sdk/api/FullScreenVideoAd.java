// Stand-in for the Baidu ad SDK (not served): load answers loaded then video downloaded; show covers the
// activity (when the ad was made with one) with a placeholder, answers show, and after the countdown
// play completion and close.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.adnetworks.AdStandIn;

public class FullScreenVideoAd {

    private final Context context;
    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    private boolean ready;

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(() -> {
            ready = true;
            listener.onAdLoaded();
        }, listener::onVideoDownloadSuccess);
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return String.valueOf(AdStandIn.ecpm(adPlaceId));
    }

    public void show() {
        AdStandIn.show(AdStandIn.addOverlay(context), new Runnable[]{listener::onAdShow},
                listener::playCompletion, () -> listener.onAdClose(1f));
    }

    /** The mediation tells the network whether its bid won; nothing here depends on it. */
    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }
}
