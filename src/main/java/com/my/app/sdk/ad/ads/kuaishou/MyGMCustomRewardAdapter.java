/*
 * Adapts a KsAdSDK reward video to the mediation layer's custom reward adapter. load turns the
 * configured slot id into a KsScene, requests a reward video and keeps the first returned ad in
 * ksRewardVideoAd, which showAd and receiveBidResult later use. Under client bidding the load is
 * reported with the ad's eCPM, and otherwise without a price. showAd attaches a listener that
 * forwards click, show, complete, skip, error, close and reward events. The slot saved by load
 * supplies the reward amount at verify time, so load must come before showAd.
 */
package com.my.app.sdk.ad.ads.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.my.app.utils.AppLogUtils;

import java.util.List;
import java.util.Map;

public class MyGMCustomRewardAdapter extends GMCustomRewardAdapter {

    private static final String  TAG = "MyGMCustomRewardAdapter";

    private KsRewardVideoAd ksRewardVideoAd;
    /**
     * Kept from load so that the reward verified during showAd can report the slot's configured
     * reward amount.
     */
    private GMAdSlotRewardVideo adSlotRewardVideo;

    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlotRewardVideo, GMCustomServiceConfig serviceConfig) {

        this.adSlotRewardVideo = adSlotRewardVideo;
        String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG, "adnNetworkSlotId : " + adnNetworkSlotId);
        // With no slot id the method returns without calling callLoadFail or callLoadSuccess, so
        // no load result is reported for this request.
        if (adnNetworkSlotId == null) {
            return;
        }
        // The slot id must be a decimal string that fits in a long, e.g. "12345" becomes 12345;
        // any other string throws NumberFormatException here.
        long slotId = Long.valueOf(adnNetworkSlotId);
        KsScene scene = new KsScene.Builder(slotId).build();


        // Both result callbacks below keep the first ad of a non-empty list, the first reports the
        // load and the second the video cached; an empty or null list reports nothing.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AppLogUtils.log(TAG, String.format("onError  code:%d , message:%s", code, message));
                // The KsAdSDK error code and message are passed on unchanged as the load failure.
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    ksRewardVideoAd = list.get(0);
                    int ecpm = ksRewardVideoAd.getECPM();
                    // In client bidding the ad's own eCPM is the bid handed to the mediation
                    // layer; otherwise success is reported without a price.
                    if (isClientBidding()) {
                        callLoadSuccess(ecpm);
                    } else {
                        callLoadSuccess();
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    // This replaces any ad already kept by onRewardVideoResult with the first ad
                    // of this list.
                    ksRewardVideoAd = list.get(0);
                    callAdVideoCache();
                }
            }
        });

    }

    @Override
    public void showAd(Activity activity) {

        // showLandscape(false) requests portrait playback.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        // Calling this before a load has delivered an ad throws NullPointerException, because
        // ksRewardVideoAd is set only in the load callbacks. The playback events and the earned
        // reward are passed on to the mediation layer.
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLogUtils.log(TAG, "onAdClicked");
                callRewardClick();
            }

            @Override
            public void onPageDismiss() {
                AppLogUtils.log(TAG, "onPageDismiss");
                callRewardedAdClosed();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                AppLogUtils.log(TAG, String.format("onVideoPlayError code:%d , extra:%d", code, extra));
                callRewardVideoError();
            }

            @Override
            public void onVideoPlayEnd() {
                AppLogUtils.log(TAG, "onVideoPlayEnd");
                callRewardVideoComplete();
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                AppLogUtils.log(TAG, "onVideoSkipToEnd");
                callRewardSkippedVideo();
            }

            @Override
            public void onVideoPlayStart() {
                AppLogUtils.log(TAG, "onVideoPlayStart");
                callRewardedAdShow();
            }

            @Override
            public void onRewardVerify() {
                AppLogUtils.log(TAG, "onRewardVerify");
                // The reward is always reported as verified, with the amount taken from the slot
                // saved in load, and with no name and no custom data.
                callRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return adSlotRewardVideo.getRewardAmount();
                    }

                    @Override
                    public String getRewardName() {
                        return null;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            // Step and extra reward events are only logged and are not forwarded to the mediation
            // layer.
            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                AppLogUtils.log(TAG, "onRewardStepVerify");
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                AppLogUtils.log(TAG, "onExtraRewardVerify");
            }
        });
        ksRewardVideoAd.showRewardVideoAd(activity, config);

    }

    /**
     * Both load paths use this to choose between the priced and the unpriced callLoadSuccess.
     */
    public boolean isClientBidding() {
        // bidding type 1 is client bidding
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The superclass receives the bid result first; the logging and the price update come
        // after it.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        // Logs the win flag, the winning price and the lose reason.
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));
        if (extra != null) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }
        // Only a win sets the bid eCPM, and the price is truncated to an int, e.g. 123.9 becomes
        // 123.
        if (win) {
            ksRewardVideoAd.setBidEcpm(Double.valueOf(winnerPrice).intValue());
        }
    }
}
