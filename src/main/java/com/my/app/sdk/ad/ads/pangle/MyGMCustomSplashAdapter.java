/*
 * Loads a TTAdSdk splash ad as a custom splash for the mediation layer and places its view in the
 * host's container. load requests one ad for the configured slot id and stores it in ttSplashAd.
 * TTAdSdk errors and timeouts both become load failures, and success is reported without a price.
 * showAd takes the stored ad's splash view and adds it so that it fills the container, so it
 * relies on load having delivered an ad.
 */
package com.my.app.sdk.ad.ads.pangle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.my.app.utils.AppLogUtils;

public class MyGMCustomSplashAdapter extends GMCustomSplashAdapter {
    private static final String TAG = "MyGMCustomSplashAdapter";
    private TTSplashAd ttSplashAd;

    @Override
    public void load(Context context, GMAdSlotSplash adSlotSplash, GMCustomServiceConfig serviceConfig) {

        // The slot id is used unchanged as the AdSlot ad id.
        String codeId = serviceConfig.getADNNetworkSlotId();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        AdSlot adSlot = new AdSlot.Builder()
                .setAdCount(1)
                .setAdId(codeId)
                .build();

        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppLogUtils.log(TAG, String.format("onError : code:%d,message:%s", code, msg));
                callLoadFail(new GMCustomAdError(code, msg));
            }

            @Override
            public void onTimeout() {
                AppLogUtils.log(TAG, "onTimeout");
                // A timeout becomes a load failure with code -1 and the message "onTimeout",
                // because this callback carries no code of its own.
                callLoadFail(new GMCustomAdError(-1, "onTimeout"));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // The qualified name is needed because the parameter hides the field.
                MyGMCustomSplashAdapter.this.ttSplashAd = ttSplashAd;
                callLoadSuccess();
            }
        });
    }

    @Override
    public void showAd(ViewGroup container) {
        // ttSplashAd is set only in onSplashAdLoad, so this needs a completed load; the view then
        // fills the container's width and height.
        View splashView = ttSplashAd.getSplashView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splashView, params);
    }
}
