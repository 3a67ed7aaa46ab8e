/*
 * Adapts a custom network's full-screen video ad to the mediation SDK's full-video adapter. load
 * creates the network ad from the service config's slot id and passes its show, click, close, skip
 * and failure events to the matching call methods. On load it reports success with or without a
 * price, depending on the bidding type. showAd plays only a loaded, ready ad. receiveBidResult
 * returns the auction outcome to the network ad, so load must have run first.
 */
package com.my.app.sdk.ad.ads.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;

import java.util.Map;

public class MyGMCustomFullVideoAdapter extends GMCustomFullVideoAdapter {
    /**
     * Set by load and read by showAd and receiveBidResult.
     */
    private FullScreenVideoAd fullScreenVideoAd;
    private static final String TAG = "MyGMCustomFullVideoAdapter";
    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG,"adnNetworkSlotId : " + adnNetworkSlotId);
        // The listener is attached in the constructor; the load follows at the end of this method.
        fullScreenVideoAd = new FullScreenVideoAd(context, adnNetworkSlotId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                AppLogUtils.log(TAG,"onAdShow");
                callFullVideoAdShow();
            }

            @Override
            public void onAdClick() {
                AppLogUtils.log(TAG,"onAdClick");
                callFullVideoAdClick();
            }

            @Override
            public void onAdClose(float playScale) {
                AppLogUtils.log(TAG,"onAdClose");
                callFullVideoAdClosed();
            }

            @Override
            public void onAdFailed(String message) {
                AppLogUtils.log(TAG,"onAdFailed reason:" + message);
                // This callback provides no error code, so -1 is passed with the message.
                callLoadFail(new GMCustomAdError(-1,message));
            }

            // Video download and play-completion events are only logged, not reported to
            // mediation.
            @Override
            public void onVideoDownloadSuccess() {
                AppLogUtils.log(TAG,"onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                AppLogUtils.log(TAG,"onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                AppLogUtils.log(TAG,"playCompletion");
            }

            @Override
            public void onAdSkip(float playScale) {
                AppLogUtils.log(TAG,"onAdSkip");
                callFullVideoSkippedVideo();
            }

            @Override
            public void onAdLoaded() {
                AppLogUtils.log(TAG,"onAdLoaded");
                // Under client bidding, the network's ecpm string becomes the bid price. A value
                // rejected by StringUtils.isNull falls back to "0", so an empty string leads to
                // callLoadSuccess(0).
                String ecpm = fullScreenVideoAd.getECPMLevel();
                if (StringUtils.isNull(ecpm)) {
                    ecpm = "0";
                }
                if (isClientBidding()) {
                    callLoadSuccess(Integer.valueOf(ecpm).intValue());
                } else {
                    callLoadSuccess();
                }
            }
        });
        fullScreenVideoAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if load has not run or the ad is not ready, so no show callback follows.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isReady()) {
            fullScreenVideoAd.show();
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
        AppLogUtils.log(MyGMCustomFullVideoAdapter.TAG, String.format("是否成功:%b 价格:%f 失败原因:%d",win,winnerPrice,loseReason));

        if (ext != null) {
            for (String key : ext.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, ext.get(key).toString()));
            }
        }
        // A win passes the winning price as a decimal string, so 12.5 becomes "12.5". A loss
        // passes the lose reason code as a string, so 2 becomes "2".
        if (win) {
            fullScreenVideoAd.biddingSuccess(Double.valueOf(winnerPrice).toString());
        } else {
            fullScreenVideoAd.biddingFail(String.valueOf(loseReason));
        }
    }

}
