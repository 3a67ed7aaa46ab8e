/*
 * Serves mediation interstitial slots through Baidu's express interstitial ad, following the same
 * load, show and bid-result path as the full-video adapter. load stores the context and creates
 * the ad for the slot's network id. It then attaches load, download-window and dislike listeners
 * and starts loading. showAd and receiveBidResult act on the instance that load stored. Load
 * results, clicks, closes and exposures reach the mediation; cache, video, download-window,
 * privacy, permission and dislike events are only logged.
 */
package com.my.app.sdk.ad.customer_adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class BDGMCustomInterstitialAdapter extends GMCustomInterstitialAdapter {
    private static final String TAG = "BDGMCustomInterstitialAdapter";
    /**
     * Each load replaces this protected field; showAd and receiveBidResult act on the latest
     * instance.
     */
    protected ExpressInterstitialAd mExpressInterstitialAd;
    /**
     * Holds the context from the latest load call.
     */
    private Context mContext;

    @Override
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig gmCustomServiceConfig) {
        AppLogUtils.log(TAG, "load");

        this.mContext = context;

        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        // The ad is tied to the network slot id that the mediation's service config supplies for
        // this placement.
        mExpressInterstitialAd = new ExpressInterstitialAd(context, adnNetworkSlotId);

        mExpressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                AppLogUtils.log(TAG, "onADLoaded");
                // In client bidding, the price sent with success is Baidu's eCPM level, with null
                // or empty treated as 0.
                if (isClientBidding()) {
                    String ecpmLevel = mExpressInterstitialAd.getECPMLevel();
                    if (ecpmLevel == null || "".equals(ecpmLevel)) {
                        ecpmLevel = "0";
                    }
                    // Only whole-number strings parse: "80" gives 80.0, and a decimal string would
                    // throw NumberFormatException.
                    double price = Integer.valueOf(ecpmLevel).doubleValue();
                    callLoadSuccess(price);
                } else {
                    // Outside client bidding, success is reported without a price.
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

            @Override
            public void onAdFailed(int code, String message) {
                AppLogUtils.log(TAG, String.format("code : %d,message: %s", code, message));
                // Both load failure and no-fill (below) end the load through callLoadFail, keeping
                // Baidu's code and message.
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onNoAd(int code, String message) {
                AppLogUtils.log(TAG, String.format("onNoAd : code : %d , message : %s", code, message));
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onADExposed() {
                AppLogUtils.log(TAG, "onADExposed");
                // Exposure is what the mediation counts as the interstitial being shown.
                callInterstitialShow();
            }

            @Override
            public void onADExposureFailed() {
                // A failed exposure is only logged, so no show callback is sent.
                AppLogUtils.log(TAG, "onADExposureFailed");
            }

            @Override
            public void onAdCacheSuccess() {
                // Unlike the full-video adapter, a cache success here is only logged, and no
                // video-cached signal is sent.
                AppLogUtils.log(TAG, "onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                AppLogUtils.log(TAG, "onAdCacheFailed");
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is only logged; the mediation's close event comes from
                // onAdClose.
                AppLogUtils.log(TAG, "onLpClosed");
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

        // Download-window events are logged only; the permission page opens and closes over the
        // shown ad, whose show and close come from the load listener.
        mExpressInterstitialAd.setDownloadListener(new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
                AppLogUtils.log(TAG, "adDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                AppLogUtils.log(TAG, "adDownloadWindowClose");
            }

            @Override
            public void onADPrivacyClick() {
                AppLogUtils.log(TAG, "onADPrivacyClick");
            }

            @Override
            public void onADPrivacyClose() {
                AppLogUtils.log(TAG, "onADPrivacyClose");
            }

            @Override
            public void onADPermissionShow() {
                AppLogUtils.log(TAG, "onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                AppLogUtils.log(TAG, "onADPermissionClose");
            }
        });
        // Negative-feedback clicks are only logged and are not forwarded to the mediation.
        mExpressInterstitialAd.setAdDislikeListener(new ExpressInterstitialAd.InterstitialAdDislikeListener() {
            @Override
            public void interstitialAdDislikeClick() {
                //插屏广告负反馈点击回调。
                AppLogUtils.log(TAG, "interstitialAdDislikeClick");
            }
        });

        // Loading starts only after all three listeners are attached, so no early event can go
        // unheard.
        mExpressInterstitialAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        // Shows the instance from the latest load in the given activity.
        mExpressInterstitialAd.show(activity);
    }


    //竞价类型为 1 时表示客户端竞价
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base class receives the result before it is logged and forwarded to Baidu.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));
        // The extra map may be null, in which case its logging is skipped.
        if (extra != null) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }
        // A win sends the price as a Double string, so 95 becomes "95.0"; a loss sends the reason
        // code as text.
        if (win) {
            mExpressInterstitialAd.biddingSuccess(Double.valueOf(winnerPrice).toString());
        } else {
            mExpressInterstitialAd.biddingFail(String.valueOf(loseReason));
        }
    }
}
