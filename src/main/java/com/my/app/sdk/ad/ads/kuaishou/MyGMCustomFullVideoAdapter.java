/*
 * Adapts a full-screen video ad from KsAdSDK to the mediation layer's custom full-video adapter.
 * load turns the slot id into a numeric position id and requests ads, and the listener stores the
 * first ad in ksFullScreenVideoAd. showAd and receiveBidResult both use that stored ad. Load
 * success is reported from onFullScreenVideoResult and video caching from onFullScreenVideoAdLoad,
 * so showAd only has something to play after those. showAd attaches a listener that turns click,
 * play start, end, skip and dismiss into mediation callbacks, then plays the ad in portrait.
 */
package com.my.app.sdk.ad.ads.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.my.app.utils.AppLogUtils;

import java.util.List;
import java.util.Map;

public class MyGMCustomFullVideoAdapter extends GMCustomFullVideoAdapter {

    private static final String TAG = "MyGMCustomFullVideoAdapter";
    private KsFullScreenVideoAd ksFullScreenVideoAd;

    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG, "adnNetworkSlotId : " + adnNetworkSlotId);
        // A null slot id ends the load with neither success nor failure reported.
        if (adnNetworkSlotId == null)
            return;
        // The slot id must be a decimal number such as "123456"; otherwise Long.valueOf throws
        // NumberFormatException before any request is made.
        long posId = Long.valueOf(adnNetworkSlotId);
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(
                new KsScene.Builder(posId).build(), new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        AppLogUtils.log(TAG, String.format("onError :code  %d , message : %s", code, msg));
                        callLoadFail(new GMCustomAdError(code, msg));
                    }

                    @Override
                    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                        AppLogUtils.log(TAG, "onFullScreenVideoResult");
                        // Only the first ad in the list is kept. A null or empty list reports
                        // nothing, so the load neither succeeds nor fails.
                        if (list != null && list.size() > 0) {
                            ksFullScreenVideoAd = list.get(0);
                            int ecpm = ksFullScreenVideoAd.getECPM();
                            if (isClientBidding()) {
                                // Under client bidding the ad's int ecpm is passed as the price;
                                // otherwise success carries no price.
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                        AppLogUtils.log(TAG, "onFullScreenVideoAdLoad");
                        // The load was reported from onFullScreenVideoResult; this one reports the
                        // video cached.
                        if (list != null && list.size() > 0) {
                            ksFullScreenVideoAd = list.get(0);
                            callAdVideoCache();
                        }
                    }
                });
    }

    @Override
    public void showAd(Activity activity) {
        if (null != ksFullScreenVideoAd) {
            // Play start is what reports the show to the mediation layer; click, play end, skip
            // and page dismiss each map to one mediation callback.
            ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AppLogUtils.log(TAG, "onAdClicked");
                    callFullVideoAdClick();
                }

                @Override
                public void onPageDismiss() {
                    AppLogUtils.log(TAG, "onPageDismiss");
                    callFullVideoAdClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {
                    AppLogUtils.log(TAG, "onVideoPlayEnd");
                    callFullVideoComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    AppLogUtils.log(TAG, "onVideoPlayStart");
                    callFullVideoAdShow();
                }

                @Override
                public void onSkippedVideo() {
                    AppLogUtils.log(TAG, "onSkippedVideo");
                    callFullVideoSkippedVideo();
                }
            });
        }

        AppLogUtils.log(TAG, "showAd");
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false) //false：竖版播放； true：横版播放
                .build();
        // Both a missing ad and one that isAdEnable rejects are skipped silently, with no
        // mediation callback sent.
        if (null != ksFullScreenVideoAd && ksFullScreenVideoAd.isAdEnable()) {
            ksFullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
    }

    /**
     * True when getBiddingType() returns 1; it decides whether load success carries the ecpm as a
     * price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));

        if (null != extra) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }

        if (win) {
            // The winning price is truncated to an int before it goes to the stored ad, for
            // example 88.6 becomes 88.
            ksFullScreenVideoAd.setBidEcpm(Double.valueOf(winnerPrice).intValue());
        }
    }
}
