/*
 * Exercises the ad loaders of GroMoreSdk and checks their results in three ways: the listener
 * method names gathered in calls, whether each preload cache holds an ad, and the analytics events
 * counted by category and ad type. Before each test the user agreement is set and the third-party
 * SDKs are started, so loads reach the mediation layer, and the base class resets the singletons
 * afterwards. Readiness is polled with waitUntil, which advances time in tenths of a second, so
 * its bounds are upper limits and not fixed delays.
 */
package com.my.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.ad.cache.InterstitialFullAdCache;
import com.my.app.sdk.ad.cache.NativeAdCache;
import com.my.app.sdk.ad.cache.RewardVideoAdCache;
import com.my.app.ui.activity.test.TestActivity;
import com.my.common.data.CommonData;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.InterstitialFullAdListener;
import com.my.sdk.ad.listener.NativeAdListener;
import com.my.sdk.ad.listener.RewardVideoAdListener;
import com.my.sdk.ad.listener.SplashAdListenerAdapter;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The ad API the game calls (GroMoreSdk) and its three preload caches, started by the game's screen. */
public class AdApiTest extends AppTest {

    /**
     * Gets the method names from each test's recorder. A copy-on-write list lets the assertions
     * read it while callbacks append. JUnit makes a new test object for each method, so the list
     * starts empty every time.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void sdksStarted() {
        // The agreement is stored first because, as the event tracking tests show, ad events reach
        // analytics only once it is true.
        CommonData.getInstance().setUserAgreement(true);
        MainApplication.getInstance().init3Sdk();
    }

    /**
     * Each loader is called twice: once with a null context and once with an empty or null unit
     * id. All eight calls must return null instead of an ad, so callers have to check for null.
     */
    @Test
    public void loadsGiveNothingWithoutContextOrAdUnit() {
        GroMoreSdk sdk = GroMoreSdk.getInstance();
        // A real activity is opened so that, in the second call of each pair, only the unit id is
        // missing.
        Activity activity = host.open(TestActivity.class.getName());
        assertNull(sdk.loadSplash(null, "unit", 1080, 1920, 5000, new SplashAdListenerAdapter()));
        assertNull(sdk.loadSplash(activity, "", 1080, 1920, 5000, new SplashAdListenerAdapter()));
        assertNull(sdk.loadReward(null, "unit", null));
        assertNull(sdk.loadReward(activity, null, null));
        assertNull(sdk.loadNative(null, "unit", 300, 0, null));
        assertNull(sdk.loadNative(activity, "", 300, 0, null));
        assertNull(sdk.loadInterstitialFull(null, "unit", null));
        assertNull(sdk.loadInterstitialFull(activity, "", null));
    }

    @Test
    public void rewardWithoutCacheIsANewAdThatLoads() {
        Activity activity = host.open(TestActivity.class.getName());
        // With no cache filled yet, the loader returns a fresh RewardVideoAdImpl and reports its
        // load to the recorder.
        RewardVideoAd ad = GroMoreSdk.getInstance().loadReward(activity, "unit", recorder(RewardVideoAdListener.class, calls));
        assertTrue(ad instanceof com.my.app.sdk.ad.RewardVideoAdImpl);
        assertTrue(waitUntil(ad::isReady, 2));
        assertTrue(calls.toString(), calls.contains("onLoadSucc"));
        // This is the same eCPM that the event tracking test expects as pre_ecpm, so the loaded
        // ad's price reaches the reports unchanged.
        assertEquals("12.50", ad.getEcpm());
    }

    /**
     * Before any cache has an ad, a repeat call gives back the caller's ready ad. Once the cache
     * fills, the cache's ad is returned instead.
     */
    @Test
    public void interstitialFullKeepsItsReadyAdUntilTheCacheHasOne() {
        Activity activity = host.open(TestActivity.class.getName());
        InterstitialFullAd first = GroMoreSdk.getInstance().loadInterstitialFull(activity, "unit", null);
        assertTrue(waitUntil(first::isReady, 2));
        assertSame(first, GroMoreSdk.getInstance().loadInterstitialFull(activity, "unit", null));
        // Opening the game's screen starts the preload caches. The next lookup then prefers the
        // cache's ad over the earlier one.
        host.open(AppActivity.class.getName());
        assertTrue(waitUntil(() -> InterstitialFullAdCache.getInstance().isCache(), 2));
        assertSame(InterstitialFullAdCache.getInstance().getInterstitialFullAd(),
                GroMoreSdk.getInstance().loadInterstitialFull(activity, "unit", null));
    }

    @Test
    public void nativeNewAdStartsTheCacheThatServesTheNextCall() {
        // No game screen is opened here. The first native load itself must start the cache.
        Activity activity = host.open(TestActivity.class.getName());
        NativeAd first = GroMoreSdk.getInstance().loadNative(activity, "unit", 300, 0, recorder(NativeAdListener.class, calls));
        assertTrue(first instanceof com.my.app.sdk.ad.NativeAdImpl);
        // Both conditions are polled together because the caller's onLoadSucc and the cache fill
        // arrive separately.
        assertTrue(waitUntil(() -> NativeAdCache.getInstance().isCache() && calls.contains("onLoadSucc"), 2));
        assertSame(NativeAdCache.getInstance().getNativeAd(), GroMoreSdk.getInstance().loadNative(activity, "unit", 300, 0, null));
    }

    @Test
    public void nativeAdsWithADislikeLoadForAContextThatIsNoActivity() {
        // The base class clears the dislike switch on the mediation class after each test, because
        // that class is in its static reset list.
        GMMediationAdSdk.setDislikeForTest(true);
        // The application context is passed on purpose: with dislike enabled, both the new ad and
        // the cache's ad must still produce a render view without an Activity.
        NativeAd ad = GroMoreSdk.getInstance().loadNative(MainApplication.getInstance(), "unit", 300, 0, null);
        assertTrue(waitUntil(() -> ad.isRenderViewAvailable() && NativeAdCache.getInstance().isRenderViewAvailable(), 2));
    }

    @Test
    public void openingTheDislikeDialogIsNoImpression() {
        GMMediationAdSdk.setDislikeForTest(true);
        Activity activity = host.open(TestActivity.class.getName());
        NativeAd ad = GroMoreSdk.getInstance().loadNative(activity, "unit", 300, 0, recorder(NativeAdListener.class, calls));
        // Two ads are involved: the directly loaded one, which has the recorder, and the one the
        // cache loaded on its own.
        assertTrue(waitUntil(() -> ad.isRenderViewAvailable() && NativeAdCache.getInstance().isRenderViewAvailable(), 2));
        View[] views = {ad.getRenderView(), NativeAdCache.getInstance().getRenderView()};
        for (View view : views) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }
        // Attaching each render view counts as one impression, so two views give two ad_show
        // events.
        assertTrue(waitUntil(() -> count("ad_show", "native") == 2, 2));
        for (View view : views) {
            view.performLongClick();
        }
        // The fixed half second gives any extra impression event time to arrive before the counts
        // are checked again.
        host.waitSeconds(0.5);
        assertEquals(2, count("ad_show", "native"));
        // Only the directly loaded ad has the recorder. The cache's ad was never given to this
        // caller, so exactly one onShow is expected.
        assertEquals(calls.toString(), 1, calls.stream().filter("onShow"::equals).count());
    }

    @Test
    public void cachedAdsShowAndTheCachesReloadAfterClose() {
        Activity main = host.open(AppActivity.class.getName());
        // Both caches must be full before the loaders are called, or fresh ads would be returned
        // and assertSame would fail.
        assertTrue(waitUntil(() -> RewardVideoAdCache.getInstance().isCache() && InterstitialFullAdCache.getInstance().isCache(), 2));
        RewardVideoAd reward = GroMoreSdk.getInstance().loadReward(main, "unit", recorder(RewardVideoAdListener.class, calls));
        assertSame(RewardVideoAdCache.getInstance().getRewardVideoAd(), reward);
        reward.show(main);
        assertTrue(waitUntil(() -> calls.contains("onClose"), 5));
        // The order of the reward callbacks is fixed: show, video complete, reward, then close.
        assertEquals(List.of("onShow", "onVideoComplete", "onReward", "onClose"), calls);

        calls.clear();
        InterstitialFullAd full = GroMoreSdk.getInstance().loadInterstitialFull(main, "unit", recorder(InterstitialFullAdListener.class, calls));
        assertSame(InterstitialFullAdCache.getInstance().getInterstitialFullAd(), full);
        full.show(main);
        // The test waits for the close event because the caller's list is checked only after the
        // cache has reloaded.
        assertTrue(waitUntil(() -> count("ad_close", "interstitial_full") == 1, 5));

        assertTrue(waitUntil(() -> RewardVideoAdCache.getInstance().isCache() && InterstitialFullAdCache.getInstance().isCache(), 2));
        assertEquals(List.of("onShow", "onClose"), calls); // the next ad's load is not the caller's
        // Each count of two is the first preload plus the reload started by the close.
        assertEquals(2, count("ad_load", "reward_video"));
        assertEquals(2, count("ad_load", "interstitial_full"));
    }

    @Test
    public void nativeCacheReloadsAfterItsAdIsShown() {
        Activity main = host.open(AppActivity.class.getName());
        // The test waits until the cache's ad can render, so the loader returns the cached ad and
        // not a new one.
        assertTrue(waitUntil(() -> NativeAdCache.getInstance().isRenderViewAvailable(), 2));
        NativeAd ad = GroMoreSdk.getInstance().loadNative(main, "unit", 300, 0, recorder(NativeAdListener.class, calls));
        assertSame(NativeAdCache.getInstance().getNativeAd(), ad);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(ad.getRenderView());
        assertTrue(waitUntil(() -> count("ad_show", "native") == 1, 2));
        assertTrue(calls.toString(), calls.contains("onShow")); // the cached ad calls the caller's listener
        // The second successful native load is the cache reloading after its ad was shown.
        assertTrue(waitUntil(() -> count("ad_load_succ", "native") == 2, 2));
    }

    @Test
    public void cachesLoadAgainAfterAFailedLoad() {
        // With no fill, every cache load fails until the switch is turned off again.
        GMMediationAdSdk.setNoFillForTest(true);
        host.open(AppActivity.class.getName());
        host.waitSeconds(0.5);
        for (String type : new String[]{"reward_video", "native", "interstitial_full"}) {
            // At least one failure is required, because retries can add more events during the
            // wait.
            assertTrue(type, count("ad_load_fail", type) >= 1);
        }
        assertFalse(RewardVideoAdCache.getInstance().isCache() || NativeAdCache.getInstance().isCache()
                || InterstitialFullAdCache.getInstance().isCache());
        // The screen is not reopened after the switch is turned off, so the caches must load again
        // by themselves to pass.
        GMMediationAdSdk.setNoFillForTest(false);
        assertTrue(waitUntil(() -> RewardVideoAdCache.getInstance().isCache() && NativeAdCache.getInstance().isCache()
                && InterstitialFullAdCache.getInstance().isCache(), 2));
    }
}
