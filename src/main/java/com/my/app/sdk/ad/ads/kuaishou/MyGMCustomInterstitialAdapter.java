/*
 * Adapts an interstitial ad from KsAdSDK to the mediation layer's custom interstitial adapter.
 * load turns the slot id into a numeric position id and requests ads. onInterstitialAdLoad keeps
 * the first ad in ksInterstitialAd and reports success, using the ad's ecpm as the price under
 * client bidding. showAd attaches a listener that passes click, show and close to the mediation
 * layer, then shows the ad in portrait. receiveBidResult hands a winning price back to the same
 * stored ad.
 */
package com.my.app.sdk.ad.ads.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.my.app.utils.AppLogUtils;

import java.util.List;
import java.util.Map;

public class MyGMCustomInterstitialAdapter extends GMCustomInterstitialAdapter {

    private static final String TAG = "MyGMCustomInterstitialAdapter";
    private KsInterstitialAd ksInterstitialAd;

    @Override
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG, "adnNetworkSlotId : " + adnNetworkSlotId);
        // A null slot id returns without calling either load success or failure.
        if (adnNetworkSlotId == null)
            return;
        // The slot id has to parse as a long; otherwise Long.valueOf throws NumberFormatException
        // before the request is sent.
        long posId = Long.valueOf(adnNetworkSlotId);
        //调用快手SDK插屏广告接口，传入代码位id和请求广告的回调
        KsAdSDK.getLoadManager().loadInterstitialAd(
                new KsScene.Builder(posId).build(), new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        AppLogUtils.log(TAG, String.format("onError  : code : %d , message : %s", code, message));
                        callLoadFail(new GMCustomAdError(code, message));
                    }

                    @Override
                    public void onRequestResult(int adNumber) {
                        // The ad count is only logged. Success and failure are reported from the
                        // other two callbacks.
                        AppLogUtils.log(TAG, "onRequestResult : adNumber" + adNumber);
                    }

                    @Override
                    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                        // A null or empty list reports nothing and leaves any earlier ad in place.
                        if (list != null && list.size() > 0) {
                            AppLogUtils.log(TAG, "onInterstitialAdLoad");

                            ksInterstitialAd = list.get(0);
                            if (isClientBidding()) {
                                // The ecpm is read only under client bidding, where it becomes the
                                // success price.
                                int ecpm = ksInterstitialAd.getECPM();
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }
                        }
                    }
                });
    }

    @Override
    public void showAd(Activity activity) {
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false) //false：竖版播放； true：横版播放
                .build();
        // There is no null check, so calling this before a successful load throws. Show, click and
        // close are passed on to the mediation layer.
        ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLogUtils.log(TAG, "onAdClicked");
                callInterstitialAdClick();
            }

            @Override
            public void onAdShow() {
                AppLogUtils.log(TAG, "onAdShow");
                callInterstitialShow();
            }

            @Override
            public void onAdClosed() {
                AppLogUtils.log(TAG, "onAdClosed");
                callInterstitialClosed();
            }
        });
        ksInterstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }

    /**
     * True when getBiddingType() returns 1, which selects the priced form of load success.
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
            // The winning price is truncated to an int, for example 42.7 becomes 42, before it is
            // set on the stored ad.
            ksInterstitialAd.setBidEcpm(Double.valueOf(winnerPrice).intValue());
        }
    }
}
