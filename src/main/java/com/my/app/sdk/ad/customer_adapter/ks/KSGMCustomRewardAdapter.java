/*
 * Connects a mediation reward-video slot to the Ks ad SDK. load parses the configured slot id as a
 * long and requests a reward video. The result callback reports load success, and under client
 * bidding it also stores the first ad and sends its eCPM. The cache callback stores the first ad
 * and reports the video as cached. showAd needs an ad stored by load: it attaches listeners that
 * turn playback events into mediation callbacks, then plays the ad in portrait. receiveBidResult
 * passes a winning price back to the stored ad.
 */
package com.my.app.sdk.ad.customer_adapter.ks;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInnerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.my.app.utils.AppLogUtils;

import java.util.List;
import java.util.Map;

public class KSGMCustomRewardAdapter extends GMCustomRewardAdapter {

    private static final String TAG = "KSGMCustomRewardAdapter";

    private Context mContext;
    private KsRewardVideoAd mKsRewardVideoAd;
    /**
     * Kept from load so that the verify callback in showAd can read the reward amount configured
     * on the slot.
     */
    private GMAdSlotRewardVideo mGMAdSlotRewardVideo;

    private String adnNetworkSlotId;
    private long id;

    @Override
    public void load(Context context, GMAdSlotRewardVideo gmAdSlotRewardVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        AppLogUtils.log(TAG, "KSGMCustomRewardAdapter");
        mContext = context;
        mGMAdSlotRewardVideo = gmAdSlotRewardVideo;
        adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        // A slot id that is not a number makes Long.valueOf throw NumberFormatException before any
        // request is made, so no load-fail callback is sent.
        id = Long.valueOf(adnNetworkSlotId);

        // The scene is built only from the numeric slot id, and results come back through the
        // listener below.
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(id).build(), new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                AppLogUtils.log(TAG, String.format("onError : code :%d message: %s",code,message));
                // The SDK's error code and message are passed on unchanged as the load failure.
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                AppLogUtils.log(TAG, "onRewardVideoResult");
                // Under client bidding, the first ad's eCPM goes with the success so the mediation
                // layer can compare bids; an eCPM of 1500 becomes callLoadSuccess(1500).
                if (isClientBidding()){
                    mKsRewardVideoAd = list.get(0);
                    int ecpm = mKsRewardVideoAd.getECPM();
                    AppLogUtils.log(TAG, "ecpm : " + ecpm);
                    callLoadSuccess(ecpm);
                } else{
                    // This branch does not store an ad, so showAd in this mode relies on
                    // onRewardVideoAdLoad having set mKsRewardVideoAd.
                    callLoadSuccess();
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                AppLogUtils.log(TAG, "onRewardVideoAdLoad");
                // This replaces any ad stored by the result callback with the first cached ad, and
                // then the mediation layer is told the video is ready.
                mKsRewardVideoAd = list.get(0);
                callAdVideoCache();
            }

        });
    }

    @Override
    public void showAd(final Activity activity) {
        AppLogUtils.log(TAG, "showAd");
        // Only this main listener forwards events to the mediation layer. The later
        // play-again listener only logs.
        mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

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
                AppLogUtils.log(TAG, String.format("onVideoPlayError code : %d, extra: %d",code,extra));
                // Play errors are forwarded without the code and extra values, which appear only
                // in the log.
                callRewardVideoError();
            }

            @Override
            public void onVideoPlayEnd() {
                AppLogUtils.log(TAG, "onVideoPlayEnd");
                callRewardVideoComplete();
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                AppLogUtils.log(TAG, "onVideoPlayEnd");
                // A skip to the end is reported as a skipped video, not a completed one, and
                // playDuration is not passed on.
                callRewardSkippedVideo();
            }

            @Override
            public void onVideoPlayStart() {
                AppLogUtils.log(TAG, "onVideoPlayStart");
                // The start of playback is what counts as the ad being shown for the mediation
                // layer.
                callRewardedAdShow();
            }

            @Override
            public void onRewardVerify() {
                AppLogUtils.log(TAG, "onRewardVerify");
                // The reward is earned: the item is verified and carries the slot's amount, with a
                // null name and custom data.
                callRewardVerify(new RewardItem() {

                    @Override
                    public float getAmount() {
                        // The amount comes from the mediation slot when it is read, not from the
                        // Ks SDK.
                        return mGMAdSlotRewardVideo.getRewardAmount();
                    }

                    @Override
                    public boolean rewardVerify() {
                        return true;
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

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                // Step and extra reward verifications are only logged and do not reach the
                // mediation layer.
                AppLogUtils.log(TAG, "onRewardStepVerify");
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                AppLogUtils.log(TAG, "onExtraRewardVerify");
            }

        });

        // Inner-ad clicks and shows are only logged, so they do not count as clicks or shows of
        // this reward ad.
        mKsRewardVideoAd.setInnerAdInteractionListener(new KsInnerAd.KsInnerAdInteractionListener() {

            @Override
            public void onAdClicked(KsInnerAd ksInnerAd) {
                AppLogUtils.log(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow(KsInnerAd ksInnerAd) {
                AppLogUtils.log(TAG, "onAdShow");
            }

        });

        // Every callback in this play-again listener only writes a log line.
        mKsRewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                AppLogUtils.log(TAG, "onAdClicked");
            }

            @Override
            public void onPageDismiss() {
                AppLogUtils.log(TAG, "onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                AppLogUtils.log(TAG, "onVideoPlayError");
            }

            @Override
            public void onVideoPlayEnd() {
                AppLogUtils.log(TAG, "onVideoPlayEnd");
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                AppLogUtils.log(TAG, "onVideoSkipToEnd");
            }

            @Override
            public void onVideoPlayStart() {
                AppLogUtils.log(TAG, "onVideoPlayStart");
            }

            @Override
            public void onRewardVerify() {
                AppLogUtils.log(TAG, "onRewardVerify");
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                AppLogUtils.log(TAG, "onRewardStepVerify");
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                AppLogUtils.log(TAG, "onExtraRewardVerify");
            }

        });

        // showLandscape(false) asks for portrait playback.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false).build();
        mKsRewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }

    // 竞价类型为 1 时表示客户端竞价
    public boolean isClientBidding() {
        // load checks this to decide whether a price goes with load success; any other bidding
        // type reports success without a price.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base implementation runs first, and then the result and every extra entry are
        // logged.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d",isWin,winnerPrice,loseReason));

        if (extra!=null){
            for (String key : extra.keySet()) {
                // Each extra value is written to the log through its toString.
                AppLogUtils.log(TAG, String.format("key : %s, value : %s",key,extra.get(key).toString()));
            }
        }

        // A winning price is cast to int, which drops the fraction: 1234.9 becomes 1234 before
        // setBidEcpm. A loss is only logged.
        if (isWin) {
            //通知竞胜
            mKsRewardVideoAd.setBidEcpm((int)winnerPrice);
        }
    }
}
