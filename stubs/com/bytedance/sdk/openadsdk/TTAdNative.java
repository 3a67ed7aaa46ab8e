// Stand-in for the Pangle ad SDK (not served): every load answers its loaded callback later on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.adnetworks.AdStandIn;

public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
            ads.add(new TTNativeExpressAd());
        }
        AdStandIn.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        TTSplashAd ad = new TTSplashAd(context);
        AdStandIn.post(() -> listener.onSplashAdLoad(ad));
    }
}
