/*
 * Bridges a splash ad from the SplashAD SDK into the mediation layer's custom splash adapter. load
 * stores the slot id and builds a SplashAD whose listener passes load, failure, click, exposure
 * and dismiss on to the mediation callbacks. load only fetches the ad; showAd later draws that
 * same ad into a container. The fields adUnitId and ecpm are shared state read by getBaseEvent, so
 * each tracking event carries the slot id and the price last read in onADLoaded. When tracking is
 * enabled, the fetch and each callback also send an event whose category names that step.
 */
package com.my.app.sdk.ad.ads.gdt;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class MyGMCustomSplashAdapter extends GMCustomSplashAdapter {
    private static final String TAG = "MyGMCustomSplashAdapter";
    private SplashAD splashAD;
    private int ecpm;
    private String adnNetworkSlotId;
    private String adUnitId;
    private String AD_PLATFORM = "GDT";

    /**
     * Builds the common fields of a tracking event as a new map that callers add their own fields
     * to. ecpm stays 0 until onADLoaded sets it, so the fetch event and a no-ad event report 0.
     * ad_unit_id is left out whenever StringUtils.isNull says the id is null.
     */
    private Map<String, Object> getBaseEvent(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", type);
        map.put("ad_platform", AD_PLATFORM);
        map.put("ecpm", ecpm);
        map.put("client_bidding", isClientBidding());
        if (!StringUtils.isNull(adUnitId))
            map.put("ad_unit_id", adUnitId);
        return map;
    }

    @Override
    public void load(Context context, GMAdSlotSplash gmAdSlotSplash, GMCustomServiceConfig gmCustomServiceConfig) {
        // Both fields get the same id: adnNetworkSlotId goes to the SplashAD constructor and
        // adUnitId into every tracking event.
        adUnitId = adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG, "adnNetworkSlotId : " + adnNetworkSlotId);

        splashAD = new SplashAD(context, adnNetworkSlotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                AppLogUtils.log(TAG, "onADDismissed");
                callSplashAdDismiss();

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("SplashAD_onADDismissed");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AppLogUtils.log(TAG, "onNoAD code : " + adError.getErrorCode() + " message : " + adError.getErrorMsg());
                // The SDK's error code and message pass to the mediation layer unchanged, and the
                // same pair is added to the event as ad_error_code and ad_error_message.
                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("SplashAD_onNoAD");
                    map.put("ad_error_code", adError.getErrorCode());
                    map.put("ad_error_message", adError.getErrorMsg());
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onADPresent() {
                AppLogUtils.log(TAG, "onADPresent");
                // Show is reported once, from onADExposure.

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("SplashAD_onADPresent");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onADClicked() {
                AppLogUtils.log(TAG, "onADClicked");
                callSplashAdClicked();

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("SplashAD_onADClicked");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // The remaining milliseconds are neither logged nor tracked, so every tick sends
                // an identical event.
                AppLogUtils.log(TAG, "onADTick");

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("SplashAD_onADTick");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onADExposure() {
                AppLogUtils.log(TAG, "onADExposure");
                callSplashAdShow();

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("SplashAD_onADExposure");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                AppLogUtils.log(TAG, "onADLoaded");
                // ecpm is read before success is reported, so the price passed on and the value in
                // later events agree. Under client bidding the int is boxed as a Double, for
                // example 350 becomes 350.0, and without it success carries no price.
                ecpm = splashAD.getECPM();
                if (isClientBidding()) {
                    callLoadSuccess(Double.valueOf(ecpm));
                } else {
                    callLoadSuccess();
                }

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("SplashAD_onADLoaded");
                    EventTrackSdk.getInstance().track(map);
                }
            }
        });

        if (EventTrackSdk.getInstance().isEnabled()) {
            Map<String, Object> map = getBaseEvent("SplashAD_fetchAdOnly");
            EventTrackSdk.getInstance().track(map);
        }
        // The fetch event is sent before this call, so it is recorded even when onNoAD follows.
        splashAD.fetchAdOnly();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        // Showing is skipped when the ad is missing or no longer valid, and that is reported as a
        // dismiss so that the splash flow goes on.
        if (splashAD != null && splashAD.isValid()) {
            splashAD.showAd(viewGroup);
        } else {
            callSplashAdDismiss();
        }
    }


    /**
     * True when getBiddingType() returns 1. The flag decides whether load success carries the
     * ecpm, and it is copied into every tracking event as client_bidding.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));

        if (null != extra) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }

        if (win) {
            // The winning price is truncated to an int before it goes to the SDK, for example
            // 123.9 becomes 123. A lost auction leaves the ad untouched.
            splashAD.setBidECPM(Double.valueOf(winnerPrice).intValue());
        }
    }
}
