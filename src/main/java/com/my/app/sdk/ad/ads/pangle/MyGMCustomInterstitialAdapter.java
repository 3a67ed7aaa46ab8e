/*
 * Loads and shows a TTAdSdk interaction express ad as a custom interstitial for the mediation
 * layer. load requests one ad for the configured slot id and keeps the first ad returned in
 * ttNativeExpressAd, reporting success without a price. showAd then displays that stored ad over
 * the given activity, so it depends on an earlier successful load.
 */
package com.my.app.sdk.ad.ads.pangle;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class MyGMCustomInterstitialAdapter extends GMCustomInterstitialAdapter {

    private TTNativeExpressAd ttNativeExpressAd;

    @Override
    public void load(Context context, GMAdSlotInterstitial adSlotInterstitial, GMCustomServiceConfig serviceConfig) {

        // The slot id is passed unchanged to the AdSlot as its ad id.
        String codeId = serviceConfig.getADNNetworkSlotId();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setAdCount(1)
                .setAdId(codeId)
                .build();

        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // TTAdSdk's code and message become the load failure unchanged.
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list reports neither success nor failure.
                if (list != null && list.size() > 0) {
                    ttNativeExpressAd = list.get(0);
                    callLoadSuccess();
                }
            }
        });

    }

    @Override
    public void showAd(Activity activity) {
        // Shows the ad stored by onNativeExpressAdLoad; the field stays null until that callback
        // has run.
        ttNativeExpressAd.showInteractionExpressAd(activity);
    }
}
