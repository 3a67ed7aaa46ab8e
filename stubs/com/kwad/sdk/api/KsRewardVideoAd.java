// Stand-in for the Kuaishou ad SDK (not served): showing covers the activity with a placeholder,
// answers play start to the main listener, and after the countdown play end, reward verify and page
// dismiss. The play-again and inner-ad listeners are kept but never called (no play-again, no inner ad).
package com.kwad.sdk.api;

import android.app.Activity;

import standin.adnetworks.AdStandIn;

public class KsRewardVideoAd {

    private final long posId;
    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;
    private KsInnerAd.KsInnerAdInteractionListener innerAdListener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        playAgainListener = listener;
    }

    public void setInnerAdInteractionListener(KsInnerAd.KsInnerAdInteractionListener listener) {
        innerAdListener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        // The config is ignored here; in the Kuaishou SDK it sets how the video plays, such as
        // landscape.
        RewardAdInteractionListener l = listener;
        if (l == null) {
            AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[0]);
            return;
        }
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[]{l::onVideoPlayStart},
                l::onVideoPlayEnd, l::onRewardVerify, l::onPageDismiss);
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidEcpm(int price) {
    }
}
