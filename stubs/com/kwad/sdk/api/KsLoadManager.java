// Stand-in for the Kuaishou ad SDK (not served): every load answers with one ad, later on the main
// looper (video kinds: the result, then the loaded/cached callback), or with an error while a test
// has switched that on.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import standin.adnetworks.AdStandIn;

public class KsLoadManager {

    private static volatile boolean errorForTest = false;

    KsLoadManager() {
    }

    /** Test switch: while on, every load answers onError (no ad). Off by default. */
    public static void setErrorForTest(boolean error) {
        errorForTest = error;
    }

    private static boolean answeredError(BiConsumer<Integer, String> onError) {
        if (errorForTest) {
            AdStandIn.post(() -> onError.accept(40003, "no ad"));
        }
        return errorForTest;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (answeredError(listener::onError)) {
            return;
        }
        List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd(scene.getPosId()));
        AdStandIn.post(() -> listener.onFullScreenVideoResult(ads), () -> listener.onFullScreenVideoAdLoad(ads));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (answeredError(listener::onError)) {
            return;
        }
        List<KsInterstitialAd> ads = Collections.singletonList(new KsInterstitialAd(scene.getPosId()));
        AdStandIn.post(() -> listener.onRequestResult(ads.size()), () -> listener.onInterstitialAdLoad(ads));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (answeredError(listener::onError)) {
            return;
        }
        List<KsNativeAd> ads = Collections.singletonList(new KsNativeAd(scene.getPosId()));
        AdStandIn.post(() -> listener.onNativeAdLoad(ads));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (answeredError(listener::onError)) {
            return;
        }
        List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(scene.getPosId()));
        AdStandIn.post(() -> listener.onRewardVideoResult(ads), () -> listener.onRewardVideoAdLoad(ads));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (answeredError(listener::onError)) {
            return;
        }
        KsSplashScreenAd ad = new KsSplashScreenAd(scene.getPosId());
        // Fixed at 1 here, as is the interstitial count above; the SDK reports how many ads its
        // request returned.
        AdStandIn.post(() -> listener.onRequestResult(1), () -> listener.onSplashScreenAdLoad(ad));
    }
}
