/*
 * Connects a GDT full-screen interstitial to the GM custom full-video flow. load builds a
 * UnifiedInterstitialAD for the configured slot and calls loadFullScreenAD. Its listener reports
 * load success (with the eCPM when getBiddingType() is 1), video cache, failure, exposure, click
 * and close to the base class. showAd must follow a load, because it shows the ad held in
 * mUnifiedInterstitialAD, and receiveBidResult sets a winning price on that same ad.
 */
package com.my.app.sdk.ad.customer_adapter.gdt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.my.app.utils.AppLogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTGMCustomFullVideoAdapter extends GMCustomFullVideoAdapter {

    private static final String TAG = "GDTGMCustomFullVideoAdapter";

    /**
     * Written in load and read by the listener callbacks, showAd and receiveBidResult; volatile
     * makes the latest ad visible to whichever thread runs them.
     */
    private volatile UnifiedInterstitialAD mUnifiedInterstitialAD;

    private Context mContext;

    @Override
    public void load(Context context, GMAdSlotFullVideo adSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG , "adnNetworkSlotId : "+ adnNetworkSlotId );
        // The cast requires load to receive an Activity; any other Context fails with
        // ClassCastException before a request is made.
        mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, adnNetworkSlotId, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                AppLogUtils.log(TAG , "onADReceive");
                if (isClientBidding()) {
                    int ecpm = mUnifiedInterstitialAD.getECPM();
                    AppLogUtils.log(TAG , "ecpm : "+ ecpm);
                    // The integer eCPM is boxed as a double, so 150 is reported as 150.0.
                    callLoadSuccess(Double.valueOf(ecpm));
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onVideoCached() {
                AppLogUtils.log(TAG , "onVideoCached");
                // Cache completion is reported separately from load success, which onADReceive has
                // already sent.
                callAdVideoCache();
            }

            @Override
            public void onNoAD(AdError adError) {
                AppLogUtils.log(TAG, String.format("onNoAD" +
                        " code :  %d " +
                        ", message : %s ", adError.getErrorCode(), adError.getErrorMsg()));
                // The network's own error code and message are passed on unchanged.
                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADOpened() {
                AppLogUtils.log(TAG , "onADOpened");
                // Show is reported once, from onADExposure.
            }

            @Override
            public void onADExposure() {
                AppLogUtils.log(TAG , "onADExposure");
                callFullVideoAdShow();
            }

            @Override
            public void onADClicked() {
                AppLogUtils.log(TAG , "onADClicked");
                callFullVideoAdClick();
            }

            @Override
            public void onADLeftApplication() {
                AppLogUtils.log(TAG , "onADLeftApplication");

            }

            @Override
            public void onADClosed() {
                AppLogUtils.log(TAG , "onADClosed");
                callFullVideoAdClosed();
            }

            // Render success and failure only log; neither changes the load result already
            // reported.
            @Override
            public void onRenderSuccess() {
                AppLogUtils.log(TAG , "onRenderSuccess");

            }

            @Override
            public void onRenderFail() {
                AppLogUtils.log(TAG , "onRenderFail");

            }
        });
        mUnifiedInterstitialAD.loadFullScreenAD();
    }

    @Override
    public void showAd(Activity activity) {
        AppLogUtils.log(TAG , "showAd");
        // Uses the full-screen show call, which pairs with loadFullScreenAD in load.
        mUnifiedInterstitialAD.showFullScreenAD(activity);
    }

    /**
     * 是否者需要走client bidding
     *
     * @return true走client bidding流程，false 走普通模式
     */
    public boolean isClientBidding() {
        // Bidding type 1 selects client bidding; any other value reports load success without a
        // price.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG ,
                String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));
        if (extra != null) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG ,
                        String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }

        // Only a win is forwarded, with the price truncated to int, so 150.9 becomes 150. A loss
        // is logged but not passed to the ad.
        if (win) {
            mUnifiedInterstitialAD.setBidECPM(Double.valueOf(winnerPrice).intValue());
        }
    }
}
