/*
 * Sets up the GroMore mediation ad SDK and hands out splash, reward video, native and
 * interstitial-full ad objects. init builds a GMAdConfig through buildV2Config and initializes the
 * SDK, and start warms the three ad caches. Each load method first checks the context, the ad id
 * and the CommonData switch for its ad type, and returns null if any check fails. The reward,
 * native and interstitial methods then prefer an ad from their cache singleton. On a cache miss,
 * the native and interstitial methods reuse the last instance they created, which is kept in a
 * field.
 */
package com.my.app.sdk;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.my.app.BuildConfig;
import com.my.app.utils.AppLogUtils;
import com.my.app.sdk.ad.InterstitialFullAdImpl;
import com.my.app.sdk.ad.NativeAdImpl;
import com.my.app.sdk.ad.RewardVideoAdImpl;
import com.my.app.sdk.ad.SplashAdImpl;
import com.my.app.sdk.ad.cache.InterstitialFullAdCache;
import com.my.app.sdk.ad.cache.NativeAdCache;
import com.my.app.sdk.ad.cache.RewardVideoAdCache;
import com.my.common.data.CommonData;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.SystemUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.InterstitialFullAdListener;
import com.my.sdk.ad.listener.NativeAdListener;
import com.my.sdk.ad.listener.RewardVideoAdListener;
import com.my.sdk.ad.listener.SplashAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Gro More Sdk
 */
public class GroMoreSdk {

    private static final String TAG = "GroMoreSdk";

    /**
     * Volatile so that the double-checked lock in getInstance gives other threads a fully
     * constructed object.
     */
    private volatile static GroMoreSdk instance;

    public static GroMoreSdk getInstance() {
        if (instance == null) {
            synchronized (GroMoreSdk.class) {
                if (instance == null) {
                    instance = new GroMoreSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Set only after GMMediationAdSdk.initialize has run, so later init calls skip setup. It stays
     * false when the config is null, so the next init tries again.
     */
    private boolean init = false;

    private InterstitialFullAd interstitialFullAd;

    private RewardVideoAd rewardVideoAd;

    NativeAd nativeAd;

    /**
     * Static and independent of instance state, so it can build the config before init. The config
     * combines fixed segment values with the Android id, the app name and the BuildConfig.LOG_OUT
     * debug flag.
     */
    public static GMAdConfig buildV2Config(Context context) {
        // Logs whatever getZbh returns for this context; the value is not used anywhere else in
        // the config.
        AppLogUtils.log(TAG, "oaid : " + GMMediationAdSdk.getZbh(context));
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        // The segment user id is read from SystemUtils, while the publisher device id further down
        // is read from CommonData.
        userInfoForSegment.setUserId(SystemUtils.getInstance().getAndroidId());
        userInfoForSegment.setGender("male");
        userInfoForSegment.setChannel("OPPO");
        userInfoForSegment.setSubChannel("OPPO");
        userInfoForSegment.setAge(999);
        // Joins the two fixed channel strings with an underscore, so the same name appears twice
        // in one value.
        userInfoForSegment.setUserValueGroup(String.format("%s_%s", "OPPO", "OPPO"));
        // Left empty, so no custom segment fields are sent.
        Map<String, String> customInfos = new HashMap<>();
        userInfoForSegment.setCustomInfos(customInfos);
        String appName = ApkUtils.getInstance().getAppName();
        boolean debug = BuildConfig.LOG_OUT;

        GMAdConfig.Builder builder = new GMAdConfig.Builder();
        return builder.setAppId("YOUR_GROMORE_APP_ID")
                .setAppName(appName)
                .setDebug(debug)
                .setPublisherDid(CommonData.getInstance().getAndroidId())
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(true)
                        .setDirectDownloadNetworkType(4, 3)
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    // The privacy config reports no MAC address, an adult age group and permission
                    // to read phone state.
                    @Override
                    public String getMacAddress() {
                        return "";
                    }

                    @Override
                    public GMAdConstant.ADULT_STATE getAgeGroup() {
                        return GMAdConstant.ADULT_STATE.AGE_ADULT;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }
                })
                .build();
    }

    public void init(Context context) {
        AppLogUtils.log(TAG, "init");
        // Repeated calls only log. Once a config has been built and passed to the SDK, this method
        // does nothing more.
        if (!init) {
            GMAdConfig config = buildV2Config(context);
            if (config != null) {
                GMMediationAdSdk.initialize(context, config);
                init = true;
            } else {
                AppLogUtils.log(TAG, "构建配置失败");
            }
        }
    }

    /**
     * Builds a new SplashAdImpl with the given size and timeout on every call; this class neither
     * caches nor keeps it.
     */
    public SplashAd loadSplash(Context ctx, String adId, int width, int height, int timeout, SplashAdListener listener) {
        if (ctx == null) {
            return null;
        }
        if (StringUtils.isNull(adId)) {
            return null;
        }
        if (!CommonData.getInstance().getAdEnabled(AdType.SPLASH)) {
            return null;
        }
        return new SplashAdImpl(ctx, adId, width, height, timeout, listener);
    }

    /**
     * Starts preloading reward video, native and interstitial-full ads.
     */
    public void start(Context context){
        // These are the caches that loadReward, loadNative and loadInterstitialFull consult first.
        // Those methods build a fresh ad whenever isCache reports false.
        RewardVideoAdCache.getInstance().start(context);
        NativeAdCache.getInstance().start(context);
        InterstitialFullAdCache.getInstance().start(context);
    }

    public RewardVideoAd loadReward(Context context, String adId, RewardVideoAdListener listener) {
        if (context == null) {
            return null;
        }
        if (StringUtils.isNull(adId)) {
            return null;
        }
        if (!CommonData.getInstance().getAdEnabled(AdType.REWARDED_VIDEO)) {
            return null;
        }

        // 使用缓存
        if(RewardVideoAdCache.getInstance().isCache()){
            // The listener is handed to the cache because its ad was preloaded by start, which had
            // no caller listener to give it.
            RewardVideoAdCache.getInstance().setListener(listener);
            return RewardVideoAdCache.getInstance().getRewardVideoAd();
        } else {
            // On a cache miss the new ad is returned but not stored, so every miss builds another
            // one.
            return new RewardVideoAdImpl(context, adId, listener);
        }
    }


    public NativeAd loadNative(Context context, String adId, int width,  int height, NativeAdListener listener) {
        if (context == null) {
            return null;
        }
        if (StringUtils.isNull(adId)) {
            return null;
        }
        if (!CommonData.getInstance().getAdEnabled(AdType.NATIVE)) {
            return null;
        }

        // 使用缓存
        if(NativeAdCache.getInstance().isCache()){
            NativeAdCache.getInstance().setListener(listener);
            return NativeAdCache.getInstance().getNativeAd();
        }
        // Unlike the reward path, a native cache miss restarts the cache's preload so that a later
        // call can hit it. It then still falls through to the field-based reuse below.
        NativeAdCache.getInstance().start(context);

        // The last NativeAdImpl is reused only when it is both ready and reports isCache.
        // Otherwise the field is overwritten and the previous instance is dropped.
        if (nativeAd != null && nativeAd.isReady() && nativeAd.isCache()) {
            nativeAd.setListener(listener);
            return nativeAd;
        }

        nativeAd = new NativeAdImpl(context, adId, width, height, listener);
        return nativeAd;
    }


    public InterstitialFullAd loadInterstitialFull(Context context, String adId, InterstitialFullAdListener listener) {
        if (context == null) {
            return null;
        }
        if (StringUtils.isNull(adId)) {
            return null;
        }
        if (!CommonData.getInstance().getAdEnabled(AdType.INTERSTITIALFULL)) {
            return null;
        }
        // 使用缓存
        if(InterstitialFullAdCache.getInstance().isCache()){
            InterstitialFullAdCache.getInstance().setListener(listener);
            return InterstitialFullAdCache.getInstance().getInterstitialFullAd();
        }

        // Readiness alone is enough to reuse the stored interstitial. The interstitial cache is
        // not restarted on a miss, unlike the native path.
        if (interstitialFullAd != null && interstitialFullAd.isReady() ) {
            interstitialFullAd.setListener(listener);
            return interstitialFullAd;
        }
        interstitialFullAd = new InterstitialFullAdImpl(context, adId, listener);
        return interstitialFullAd;
    }


}
