/*
 * Bridges a GDT splash ad into the mediation SDK's custom splash adapter. load reads the network
 * slot id from the mediation config and builds a SplashAD whose listener turns each GDT event into
 * the matching mediation callback. It then fetches the ad without showing it. showAd later renders
 * that same ad into the caller's container, and receiveBidResult passes a winning price back to
 * it. Both rely on load having run first, because mSplashAD is only assigned there.
 */
package com.my.app.sdk.ad.customer_adapter.gdt;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.my.app.utils.AppLogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTGMCustomSplashAdapter extends GMCustomSplashAdapter {
    private static final String TAG = "GDTGMCustomSplashAdapter";
    private Context mContext;

    /**
     * Slot id taken from the mediation config on each load; SplashAD is built with it and it is
     * logged.
     */
    private String adnNetworkSlotId;
    /**
     * Created anew on every load call and replaced by the next one, so showAd and receiveBidResult
     * act on whichever instance is current.
     */
    private SplashAD mSplashAD;

    @Override
    public void load(Context context, GMAdSlotSplash gmAdSlotSplash, GMCustomServiceConfig gmCustomServiceConfig) {

        AppLogUtils.log(TAG, "load");
        adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG, "adnNetworkSlotId : " + adnNetworkSlotId);

        mSplashAD = new SplashAD(context, adnNetworkSlotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                AppLogUtils.log(TAG, "onADDismissed");
                callSplashAdDismiss();
            }

            @Override
            public void onNoAD(AdError adError) {
                AppLogUtils.log(TAG, String.format("onNoAD : code  %d, message : %s", adError.getErrorCode(), adError.getErrorMsg()));
                // The GDT error code and message are passed on unchanged, so the mediation layer
                // sees the network's own values.
                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADPresent() {
                AppLogUtils.log(TAG, "onADPresent");
                // Show is reported once, from onADExposure.
            }

            @Override
            public void onADClicked() {
                AppLogUtils.log(TAG, "onADClicked");
                callSplashAdClicked();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Countdown ticks are only logged; the remaining time is not forwarded to the
                // mediation layer.
                AppLogUtils.log(TAG, "onADTick");
            }

            @Override
            public void onADExposure() {
                AppLogUtils.log(TAG, "onADExposure");
                callSplashAdShow();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                AppLogUtils.log(TAG, "onADLoaded");
                // Under client bidding the ad's own eCPM goes with the success so the mediation
                // layer can rank it; for example, a getECPM of 350 is reported as 350.0. Otherwise
                // a plain success is reported.
                if (isClientBidding()) {
                    int ecpm = mSplashAD.getECPM();
                    callLoadSuccess(Double.valueOf(ecpm));
                } else {
                    callLoadSuccess();
                }
            }

        }, 0);
        // Loads without displaying; display waits for showAd, and success or failure arrives later
        // through the listener above.
        mSplashAD.fetchAdOnly();

    }

    @Override
    public void showAd(ViewGroup viewContainer) {
        AppLogUtils.log(TAG, "showAd");
        mSplashAD.showAd(viewContainer);
    }

    /**
     * True only when the mediation bidding type is 1; the load success and the price reporting
     * branch on it.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> biddingResults) {
        // The base class receives the result first, before this adapter logs it and acts on it.
        super.receiveBidResult(win, winnerPrice, loseReason, biddingResults);

        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));

        // The extra result map may be null, which skips the loop; each entry is only logged, and
        // toString is called on every value.
        if (biddingResults != null) {
            for (String key : biddingResults.keySet()) {
                Object custom = biddingResults.get(key);
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, custom.toString()));
            }
        }
        // Only a win is passed on to GDT. The price is truncated to an int, so 12.9 becomes 12.
        if (win) {
            mSplashAD.setBidECPM(Double.valueOf(winnerPrice).intValue());
        }
    }
}
