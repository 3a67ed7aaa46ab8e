/*
 * Connects a GDT interstitial to the GM custom interstitial flow. load builds a
 * UnifiedInterstitialAD for the configured slot and calls loadAD. Its listener reports load
 * success (with the eCPM when getBiddingType() is 1), failure, exposure, click, leaving the app
 * and close to the base class. showAd must follow a load, because it shows the ad held in
 * mUnifiedInterstitialAD, and receiveBidResult sets a winning price on that ad.
 */
package com.my.app.sdk.ad.customer_adapter.gdt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.my.app.utils.AppLogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTGMCustomInterstitialAdapter extends GMCustomInterstitialAdapter {

    private static final String TAG = "DGTGMCustomInterstitial";

    private UnifiedInterstitialAD mUnifiedInterstitialAD;

    private Context mContext;

    @Override
    public void load(Context context, GMAdSlotInterstitial gmAdSlotInterstitial, GMCustomServiceConfig gmCustomServiceConfig) {
        mContext = context;
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        // The cast requires the context passed to load to be an Activity; any other Context throws
        // ClassCastException here.
        mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) mContext, adnNetworkSlotId, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                AppLogUtils.log(TAG , "onADReceive");
                if (isClientBidding()) {
                    int ecpm = mUnifiedInterstitialAD.getECPM();
                    // The integer eCPM is boxed as a double, so 80 is reported as 80.0.
                    callLoadSuccess(Double.valueOf(ecpm));
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onVideoCached() {
                // Video caching is only logged here and is not reported to the base class.
                AppLogUtils.log(TAG , "onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                AppLogUtils.log(TAG, String.format("onNoAD : code : %d ,message : %s", adError.getErrorCode(),
                        adError.getErrorMsg()));
                // The network's error code and message are passed to the base class unchanged.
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
                callInterstitialShow();
            }

            @Override
            public void onADClicked() {
                AppLogUtils.log(TAG , "onADClicked");
                callInterstitialAdClick();
            }

            @Override
            public void onADLeftApplication() {
                AppLogUtils.log(TAG , "onADLeftApplication");
                // Leaving the app is reported to the base class as well as logged.
                callInterstitialAdLeftApplication();
            }

            @Override
            public void onADClosed() {
                AppLogUtils.log(TAG , "onADClosed");
                callInterstitialClosed();
            }

            @Override
            public void onRenderSuccess() {

                AppLogUtils.log(TAG , "onRenderSuccess");
            }

            @Override
            public void onRenderFail() {

                AppLogUtils.log(TAG , "onRenderFail");
            }
        });
        // loadAD pairs with show in showAd; the full-screen variants are not used in this adapter.
        mUnifiedInterstitialAD.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        AppLogUtils.log(TAG , "showAd");
        mUnifiedInterstitialAD.show(activity);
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

        // Only a win is forwarded, with the price truncated to int, so 99.7 becomes 99. A loss is
        // only logged.
        if (win) {
            mUnifiedInterstitialAD.setBidECPM(Double.valueOf(winnerPrice).intValue());
        }
    }
}
