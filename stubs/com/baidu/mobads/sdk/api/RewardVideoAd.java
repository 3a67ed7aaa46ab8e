// Stand-in for the Baidu ad SDK (not served): load answers loaded then video downloaded; show covers the
// activity (when the ad was made with one) with a placeholder, answers show, and after the countdown
// play completion, reward verify (true) and close.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.adnetworks.AdStandIn;

public class RewardVideoAd {

    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdLoaded();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(listener::onAdLoaded, listener::onVideoDownloadSuccess);
    }

    public String getECPMLevel() {
        return String.valueOf(AdStandIn.ecpm(adPlaceId));
    }

    public void show() {
        AdStandIn.show(AdStandIn.addOverlay(context), new Runnable[]{listener::onAdShow},
                listener::playCompletion, () -> listener.onRewardVerify(true), () -> listener.onAdClose(1f));
    }

    /** The mediation tells the network whether its bid won; nothing here depends on it. */
    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }
}
