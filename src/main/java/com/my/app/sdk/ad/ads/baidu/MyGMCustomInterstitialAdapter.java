/*
 * Adapts a custom network's express interstitial ad to the mediation SDK's interstitial adapter.
 * load creates the network ad from the service config's slot id, attaches a listener and then
 * starts the load. Listener events are translated into mediation calls: loaded becomes load
 * success, failure and no-fill become load failure, exposure becomes show, and landing-page close
 * becomes left-application. Exposure failure and the cache and download events are only logged.
 * showAd shows only a loaded, ready ad in the given Activity. receiveBidResult returns the auction
 * outcome to the network ad and needs load to have run.
 */
package com.my.app.sdk.ad.ads.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;

import java.util.Map;

public class MyGMCustomInterstitialAdapter extends GMCustomInterstitialAdapter {

    /**
     * Set by load and read by showAd and receiveBidResult.
     */
    private ExpressInterstitialAd expressInterstitialAd;
    private static final String TAG = "MyGMCustomInterstitialAdapter";
    @Override
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        // The ad is constructed first and the listener is attached afterwards, unlike the
        // full-video adapter, which passes its listener to the constructor.
        expressInterstitialAd = new ExpressInterstitialAd(context, adnNetworkSlotId);

        // The listener is attached here; the load follows at the end of this method.
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                AppLogUtils.log(TAG, "onADLoaded");
                // Under client bidding, the network's ecpm string becomes the bid price. A value
                // rejected by StringUtils.isNull falls back to "0", so an empty string reports
                // callLoadSuccess(0).
                String ecpm = expressInterstitialAd.getECPMLevel();
                if (StringUtils.isNull(ecpm)) {
                    ecpm = "0";
                }
                if (isClientBidding()) {
                    callLoadSuccess(Integer.valueOf(ecpm).intValue());
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdClick() {
                AppLogUtils.log(TAG, "onAdClick");
                callInterstitialAdClick();
            }

            @Override
            public void onAdClose() {
                AppLogUtils.log(TAG, "onAdClose");
                callInterstitialClosed();
            }

            // A failed request and a no-fill response both end as a load failure that carries the
            // network's own code and message.
            @Override
            public void onAdFailed(int code, String message) {
                AppLogUtils.log(TAG, String.format("onAdFailed  errorCode:%d,message: %s", code, message));
                callLoadFail(new GMCustomAdError(code,message));
            }

            @Override
            public void onNoAd(int code, String message) {
                AppLogUtils.log(TAG, String.format("onNoAd  errorCode:%d,message: %s", code, message));
                callLoadFail(new GMCustomAdError(code,message));
            }

            // Mediation receives the show event from exposure; no separate show callback exists
            // here.
            @Override
            public void onADExposed() {
                AppLogUtils.log(TAG, "onADExposed");
                callInterstitialShow();
            }

            @Override
            public void onADExposureFailed() {
                AppLogUtils.log(TAG, "onADExposureFailed");
            }

            @Override
            public void onAdCacheSuccess() {
                AppLogUtils.log(TAG, "onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                AppLogUtils.log(TAG, "onAdCacheFailed");
            }

            // Closing the landing page is reported to mediation as the ad leaving the application.
            @Override
            public void onLpClosed() {
                AppLogUtils.log(TAG, "onLpClosed");
                callInterstitialAdLeftApplication();
            }

            @Override
            public void onVideoDownloadSuccess() {
                AppLogUtils.log(TAG, "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                AppLogUtils.log(TAG, "onVideoDownloadFailed");
            }
        });
        expressInterstitialAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        AppLogUtils.log(TAG, "showAd");
        // Does nothing if load has not run or the ad is not ready. Unlike the full-video adapter,
        // this one passes the Activity to show.
        if (expressInterstitialAd != null && expressInterstitialAd.isReady()) {
            expressInterstitialAd.show(activity);
        }
    }


    // 1 means client-side bidding
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> ext) {
        // The superclass receives the result first; the result is then logged and passed on to the
        // network ad.
        super.receiveBidResult(win, winnerPrice, loseReason, ext);
        AppLogUtils.log(TAG, String.format("是否成功:%b 价格:%f 失败原因:%d", win, winnerPrice, loseReason));

        if (ext != null) {
            for (String key : ext.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, ext.get(key).toString()));
            }
        }
        // A win passes the winning price as a decimal string, so 12.5 becomes "12.5". A loss
        // passes the lose reason code as a string.
        if (win) {
            expressInterstitialAd.biddingSuccess(Double.valueOf(winnerPrice).toString());
        } else {
            expressInterstitialAd.biddingFail(String.valueOf(loseReason));
        }
    }

}
