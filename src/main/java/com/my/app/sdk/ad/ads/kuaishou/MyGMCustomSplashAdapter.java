/*
 * Adapts a KsAdSDK splash screen ad to the mediation layer's custom splash adapter. load builds a
 * KsScene from the configured slot id, requests a splash ad and stores it in ksSplashScreenAd. It
 * reports success with the ad's eCPM under client bidding, and without a price otherwise. showAd
 * asks that ad for a view bound to a listener that forwards click, show, skip and dismiss events,
 * then fills the container with the view. receiveBidResult passes the outcome to the superclass
 * and, on a win, sets the winning price as the ad's bid eCPM.
 */
package com.my.app.sdk.ad.ads.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class MyGMCustomSplashAdapter extends GMCustomSplashAdapter {
    private static final String TAG = "MyGMCustomSplashAdapter";
    private KsSplashScreenAd ksSplashScreenAd;

    @Override
    public void load(Context context, GMAdSlotSplash adSlotSplash, GMCustomServiceConfig serviceConfig) {
        String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG, "adnNetworkSlotId : " + adnNetworkSlotId);
        // A missing slot id ends the load with neither success nor failure reported.
        if (adnNetworkSlotId == null) {
            return;
        }
        // Long.valueOf needs a decimal string in long range; any other string throws
        // NumberFormatException.
        long slotId = Long.valueOf(adnNetworkSlotId);
        KsScene scene = new KsScene.Builder(slotId).build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                AppLogUtils.log(TAG, String.format("onError : code : %d, message:%s", code, message));
                // The Kuaishou code and message are passed through unchanged.
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onRequestResult(int adNumber) {
                AppLogUtils.log(TAG, "onRequestResult adNumber:" + adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // The ad is stored through the outer this because the parameter has the same name
                // as the field.
                MyGMCustomSplashAdapter.this.ksSplashScreenAd = ksSplashScreenAd;
                int ecpm = ksSplashScreenAd.getECPM();
                // Under client bidding the ad's eCPM is the bid given to the mediation layer.
                if (isClientBidding()) {
                    callLoadSuccess(ecpm);
                } else {
                    callLoadSuccess();
                }
            }
        });
    }

    @Override
    public void showAd(ViewGroup container) {
        // The view is created from the container's context and carries the listener that turns
        // KsAdSDK events into splash callbacks.
        View splashView = ksSplashScreenAd.getView(container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLogUtils.log(TAG, "onAdClicked");
                callSplashAdClicked();
            }

            @Override
            public void onAdShowError(int code, String message) {
                // A show error ends the splash, so it is reported as a dismiss.
                AppLogUtils.log(TAG, String.format("onAdShowError : %d,%s", code, message));
                callSplashAdDismiss();
            }

            // A normal end of display is also reported as a dismiss, the same as a show error.
            @Override
            public void onAdShowEnd() {
                AppLogUtils.log(TAG, "onAdShowEnd");
                callSplashAdDismiss();
            }


            @Override
            public void onAdShowStart() {
                AppLogUtils.log(TAG, "onAdShowStart");
                callSplashAdShow();
            }

            // A skip is reported only as a skip; this callback sends no dismiss.
            @Override
            public void onSkippedAd() {
                AppLogUtils.log(TAG, "onSkippedAd");
                callSplashAdSkip();
            }

            // The three download tips dialog events are only logged.
            @Override
            public void onDownloadTipsDialogShow() {
                AppLogUtils.log(TAG, "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                AppLogUtils.log(TAG, "onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                AppLogUtils.log(TAG, "onDownloadTipsDialogCancel");
            }
        });
        // The splash view is added so that it fills the container in both width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splashView, params);
    }

    public boolean isClientBidding() {
        // bidding type 1 is client bidding
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));
        if (extra != null) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }
        // Only a win sets the bid eCPM, and the price is cut to an int, e.g. a price of 88.6
        // becomes 88.
        if (win) {
            ksSplashScreenAd.setBidEcpm(Double.valueOf(winnerPrice).intValue());
        }
    }
}
