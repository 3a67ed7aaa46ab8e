/*
 * Bridges a KsAdSDK interstitial ad into the mediation SDK's custom interstitial adapter. load
 * turns the slot id into a scene id and requests ads. Its listener keeps the first returned ad and
 * reports success, carrying the ad's eCPM under client bidding, or passes the failure on. showAd
 * attaches an interaction listener and plays the stored ad in portrait. receiveBidResult sets a
 * winning price on that ad, so both it and showAd rely on a prior successful load.
 */
package com.my.app.sdk.ad.customer_adapter.ks;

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

public class KSGMCustomInterstitialAdapter extends GMCustomInterstitialAdapter {
    private static final String TAG = "KSGMCustomInterstitialA";

    /**
     * Assigned only in onInterstitialAdLoad and null until then; showAd and receiveBidResult both
     * use it.
     */
    private KsInterstitialAd mKsInterstitialAd;
    private Context mContext;

    @Override
    public void load(Context context, GMAdSlotInterstitial adSlotInterstitial, GMCustomServiceConfig customServiceConfig) {
        mContext = context;
        // "7001" becomes 7001, while a non-numeric slot id makes Long.valueOf throw before any
        // request is sent.
        long id = Long.valueOf(customServiceConfig.getADNNetworkSlotId());

        KsAdSDK.getLoadManager()
                .loadInterstitialAd(
                        new KsScene.Builder(id).build(), new KsLoadManager.InterstitialAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                AppLogUtils.log(TAG, String.format("onError  : code : %d , message : %s", code, message));
                                // The SDK's code and message pass to the mediation layer
                                // unchanged.
                                callLoadFail(new GMCustomAdError(code, message));
                            }

                            @Override
                            public void onRequestResult(int adNumber) {
                                // Only the count of returned ads is logged; the load outcome is
                                // reported from onInterstitialAdLoad or onError.
                                AppLogUtils.log(TAG, "onRequestResult : " + adNumber);
                            }

                            @Override
                            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                                AppLogUtils.log(TAG, "onInterstitialAdLoad");
                                // Only the first ad is kept, so the list must hold at least one;
                                // any further ads are dropped.
                                mKsInterstitialAd = list.get(0);
                                // Under client bidding the ad's eCPM goes with the success, so 300
                                // is reported as the price; otherwise a plain success is reported.
                                if (isClientBidding()) {
                                    int ecpm = mKsInterstitialAd.getECPM();
                                    callLoadSuccess(ecpm);
                                } else {
                                    callLoadSuccess();
                                }
                            }
                        });
    }

    @Override
    public void showAd(Activity activity) {
        // Show, click and close are passed on to the mediation layer.
        mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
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
        // The listener above is attached before this call, so the show event from this playback
        // reaches the mediation layer; showLandscape(false) requests portrait.
        KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        mKsInterstitialAd.showInterstitialAd(activity, ksVideoPlayConfig);
    }

    public boolean isClientBidding() {
        // True only when the mediation bidding type is 1; onInterstitialAdLoad branches on it.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> biddingResults) {
        // The base class receives the result before this adapter logs it.
        super.receiveBidResult(win, winnerPrice, loseReason, biddingResults);

        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));

        // A null map skips the logging; otherwise toString is called on every value, so no value
        // may be null.
        if (biddingResults != null) {
            for (String key : biddingResults.keySet()) {
                Object custom = biddingResults.get(key);
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, custom.toString()));
            }
        }

        // Losses are only logged. A win sets the price on the stored ad, truncated to an int, so
        // 15.6 becomes 15.
        if (win) {
            mKsInterstitialAd.setBidEcpm(Double.valueOf(winnerPrice).intValue());
        }
    }
}
