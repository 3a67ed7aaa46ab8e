/*
 * Serves mediation full-screen video slots through Baidu's express interstitial ad. load creates
 * the ad for the slot's network id, attaches a listener that turns Baidu events into mediation
 * callbacks, then starts loading. showAd later displays that same stored instance, so load has to
 * run first. The mExpressInterstitialAd field is shared by load, showAd and receiveBidResult. In
 * client bidding, load success carries Baidu's eCPM level as the price, and receiveBidResult
 * reports the auction outcome back to Baidu.
 */
package com.my.app.sdk.ad.customer_adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class BDGMCustomFullVideoAdapter extends GMCustomFullVideoAdapter {
    private static final String TAG = "BDGMCustomFullVideoAdapter";
    /**
     * Each load call replaces this field, so showAd and receiveBidResult act on whichever instance
     * the latest load created.
     */
    ExpressInterstitialAd mExpressInterstitialAd;


    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG, "adnNetworkSlotId: " + adnNetworkSlotId);

        mExpressInterstitialAd = new ExpressInterstitialAd(context, adnNetworkSlotId);

        mExpressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                AppLogUtils.log(TAG, "onADLoaded");
                // In client bidding, the mediation needs a price along with the success; a null or
                // empty eCPM level is sent as 0.
                if (isClientBidding()) {
                    String ecpmLevel = mExpressInterstitialAd.getECPMLevel();
                    if (ecpmLevel == null || "".equals(ecpmLevel)) {
                        ecpmLevel = "0";
                    }
                    // Integer.valueOf accepts only whole numbers: "150" becomes 150.0, while a
                    // decimal string such as "1.5" throws NumberFormatException.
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
                callFullVideoAdClick();
            }

            @Override
            public void onAdClose() {
                AppLogUtils.log(TAG, "onAdClose");
                callFullVideoAdClosed();
            }

            @Override
            public void onAdFailed(int code, String message) {
                AppLogUtils.log(TAG, String.format("onAdFailed : code : %d, message : %s", code, message));
                // A failed load and a no-fill (below) end the load the same way, keeping Baidu's
                // code and message.
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onNoAd(int code, String message) {
                AppLogUtils.log(TAG, String.format("onNoAd : code : %d, message : %s", code, message));
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onADExposed() {
                AppLogUtils.log(TAG, "onADExposed");
                // Exposure, not the show call, is what the mediation counts as the ad being shown.
                callFullVideoAdShow();
            }

            @Override
            public void onADExposureFailed() {
                // A failed exposure is only logged, so the mediation gets no show callback for it.
                AppLogUtils.log(TAG, "onADExposureFailed");
            }

            @Override
            public void onAdCacheSuccess() {
                AppLogUtils.log(TAG, "onAdCacheSuccess");
                // Forwarded as the video-cached signal; a cache failure (below) is only logged.
                callAdVideoCache();
            }

            @Override
            public void onAdCacheFailed() {
                AppLogUtils.log(TAG, "onAdCacheFailed");
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page leaves the ad on screen; its close comes from onAdClose.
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
        // The base class gets the result first; afterwards the result is logged and passed on to
        // Baidu.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));
        // The extra map may be null, in which case its logging is skipped.
        if (extra != null) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }
        if (win) {
            // A win sends the price as a Double string, so 120 becomes "120.0"; a loss sends the
            // reason code as text, so 2 becomes "2".
            mExpressInterstitialAd.biddingSuccess(Double.valueOf(winnerPrice).toString());
        } else {
            mExpressInterstitialAd.biddingFail(String.valueOf(loseReason));
        }
    }
}
