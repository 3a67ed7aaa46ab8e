// Stand-in for the Pangle ad SDK (not served): every load answers its loaded callback later on the main looper,
// or its error (a splash load: its timeout) while a test has switched that on.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.adnetworks.AdStandIn;

public class TTAdNative {

    private static volatile boolean errorForTest = false;
    private static volatile boolean timeoutForTest = false;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Test switch: while on, every load answers onError. Off by default. */
    public static void setErrorForTest(boolean error) {
        errorForTest = error;
    }

    /** Test switch: while on, a splash load answers onTimeout. Off by default. */
    public static void setTimeoutForTest(boolean timeout) {
        timeoutForTest = timeout;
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
        if (errorForTest) {
            AdStandIn.post(() -> listener.onError(20001, "no ad"));
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
            ads.add(new TTNativeExpressAd());
        }
        AdStandIn.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        if (errorForTest) {
            AdStandIn.post(() -> listener.onError(20001, "no ad"));
            return;
        }
        if (timeoutForTest) {
            AdStandIn.post(listener::onTimeout);
            return;
        }
        TTSplashAd ad = new TTSplashAd(context);
        AdStandIn.post(() -> listener.onSplashAdLoad(ad));
    }
}
