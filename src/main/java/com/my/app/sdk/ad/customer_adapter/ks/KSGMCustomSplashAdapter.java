/*
 * Connects a mediation splash slot to the Ks ad SDK. load parses the slot id and fails early with
 * code 0 when the id is missing or zero; otherwise it requests a splash ad, stores it and reports
 * success, with its eCPM under client bidding. showAd needs the ad and context saved by load: it
 * builds the ad view with a listener that maps show, click, skip and end events to splash
 * callbacks, and adds the view to fill the given container. receiveBidResult hands a winning price
 * to the stored ad.
 */
package com.my.app.sdk.ad.customer_adapter.ks;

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

public class KSGMCustomSplashAdapter extends GMCustomSplashAdapter {

    private static final String TAG = "KSGMCustomSplashAdapter";

    /**
     * This stays 0 when the config gives no slot id, and load treats 0 as a failure.
     */
    private long id;
    private Context mContext;
    private KsSplashScreenAd mKsSplashScreenAd;


    @Override
    public void load(Context context, GMAdSlotSplash gmAdSlotSplash, GMCustomServiceConfig gmCustomServiceConfig) {
        AppLogUtils.log(TAG, "load");
        mContext = context;

        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        // The null check avoids parsing null, but a slot id that is not a number still makes
        // Long.valueOf throw NumberFormatException.
        if (adnNetworkSlotId != null){
            id = Long.valueOf(adnNetworkSlotId);
        }

        AppLogUtils.log(TAG, "adnNetworkSlotId:" + adnNetworkSlotId);
        AppLogUtils.log(TAG, "id:" + id);
        // Zero covers both a missing slot id and a literal "0", and either one is reported as a
        // load failure with code 0.
        if (id == 0){
            callLoadFail(new GMCustomAdError(0, "广告位获取失败"));
            return;
        }

        AppLogUtils.log(TAG, "ad manager : " + KsAdSDK.getLoadManager());
        KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(id).build(), new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String message) {
                AppLogUtils.log(TAG, String.format("onError : code : %d, message:%s", code, message));
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onRequestResult(int adNumber) {
                // The number of returned ads is only logged; success is reported from
                // onSplashScreenAdLoad.
                AppLogUtils.log(TAG, String.format("onRequestResult : %d", adNumber));
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                AppLogUtils.log(TAG, "onSplashScreenAdLoad");
                mKsSplashScreenAd = ksSplashScreenAd;

                // Under client bidding, the ad's eCPM goes with the success, so an eCPM of 800
                // becomes callLoadSuccess(800).
                if (isClientBidding()) {
                    int price = ksSplashScreenAd.getECPM();
                    callLoadSuccess(price);
                } else {
                    callLoadSuccess();
                }
            }

        });
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        // The view is built with the context saved in load, not the container's context.
        View view = mKsSplashScreenAd.getView(mContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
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

            @Override
            public void onAdShowEnd() {
                AppLogUtils.log(TAG, "onAdShowEnd");
                // A normal end and a show error both map to dismiss, while a user skip maps to
                // skip.
                callSplashAdDismiss();
            }

            @Override
            public void onAdShowStart() {
                AppLogUtils.log(TAG, "onAdShowStart");
                callSplashAdShow();
            }

            @Override
            public void onSkippedAd() {
                AppLogUtils.log(TAG, "onSkippedAd");
                callSplashAdSkip();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                // The download-tips dialog events are only logged.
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
        // MATCH_PARENT in both directions makes the splash fill the container passed in.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(view, layoutParams);
    }

    // 竞价类型为 1 时表示客户端竞价
    public boolean isClientBidding() {
        // load checks this to decide whether the eCPM goes with load success.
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
                AppLogUtils.log(TAG, String.format("key : %s, value : %s",key,extra.get(key).toString()));
            }
        }

        // A winning price is cast to int before setBidEcpm, so 950.7 becomes 950. A loss is only
        // logged.
        if (isWin) {
            //通知竞胜
            mKsSplashScreenAd.setBidEcpm((int)winnerPrice);
        }
    }
}
