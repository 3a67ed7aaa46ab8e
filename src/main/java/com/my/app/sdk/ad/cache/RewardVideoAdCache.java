/*
 * Keeps one rewarded-video ad preloaded through the mediation SDK and loads a new one after each
 * close or failed load. start checks the shared config flags, resolves the ad unit id and builds
 * the inner RewardVideoAdImpl, which loads at once if the SDK config is ready or otherwise waits
 * for the config callback. Each load creates a new GMRewardAd and attaches listeners for the main
 * showing and the play-again showing. The load callbacks record whether an ad is cached and which
 * network, child unit and pre-eCPM filled it. Those fields, the extended parameters and the
 * listener live on the outer singleton, so every tracking event built by getBaseEvent and every
 * listener call reads them from one shared place.
 */
package com.my.app.sdk.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.data.CommonData;
import com.my.common.utils.StringUtils;
import com.my.common.utils.SystemUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton holder whose fields are written by the inner ad's callbacks and read by callers
 * through isCache, isReward and getRewardVideoAd.
 */
public class RewardVideoAdCache {

    private static final String TAG = "RewardVideoAdCache";

    /**
     * The reward name and amount go into the ad slot built by loadAd, and AD_TYPE is the ad_type
     * value of every tracking event from getBaseEvent.
     */
    private static final String REWARD_NAME = "金币";
    private static final int REWARD_VALUE = 1;
    private static final String AD_TYPE = "reward_video";

    /**
     * Created lazily by getInstance.
     */
    private static RewardVideoAdCache instance = null;

    /**
     * Cleared at the start of every loadAd and set true by onRewardVerify of either listener, so
     * it tells whether the currently loaded ad has granted a reward.
     */
    private boolean reward;

    /**
     * Caller extras merged into every tracking event. setExtendedParameter replaces them, and both
     * close callbacks empty them.
     */
    private Map<String, Object> extendedParameter;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static RewardVideoAdCache getInstance() {
        if (instance == null) {
            synchronized (RewardVideoAdCache.class) {
                if (instance == null) {
                    instance = new RewardVideoAdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Saved by start and cast to Activity in loadAd for each new GMRewardAd, so it must be an
     * Activity or the cast throws ClassCastException.
     */
    private Context context;

    /**
     * Shared by both setListener methods. Every callback checks it for null, and both close paths
     * set it to null, so a caller must set it again to hear the next load and showing.
     */
    private RewardVideoAdListener listener;

    /**
     * Stays null until start runs with both ad flags on and a unit id present.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Prints a block at error level with the current unit id, network, child unit and pre-eCPM,
     * then the message. These can still be null before the first load succeeds.
     */
    private void myLog(String log) {
        Log.e(TAG, "==================================================");
        Log.e(TAG, "广告类型 : 激励视频");
        Log.e(TAG, "广告位ID : " + adUnitId);
        Log.e(TAG, "广告平台 : " + adNetworkPlatformName);
        Log.e(TAG, "广告平台广告位ID : " + adNetworkRitId);
        Log.e(TAG, "ECPN : " + preEcpm);
        Log.e(TAG, "log : " + log);
        Log.e(TAG, "==================================================");
    }

    /**
     * The map starts empty, so getBaseEvent can merge it without a null check.
     */
    public RewardVideoAdCache() {
        reward = false;
        extendedParameter = new HashMap<>();
    }

    /**
     * Writes the same field as RewardVideoAdImpl.setListener.
     */
    public void setListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public RewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public boolean isReward() {
        return reward;
    }

    /**
     * False at the start of each loadAd and on load failure, true after either the load or the
     * cached callback. After a close it keeps its last value until the next loadAd runs, which may
     * only happen after the preloading interval.
     */
    private boolean cache;

    public boolean isCache() {
        return cache;
    }

    /**
     * Returns before storing the context when ads or preloading are off. Calling it again replaces
     * rewardVideoAd with a new instance, which starts its own load.
     */
    public void start(Context context) {
        AppLogUtils.log(TAG, "start");
        AppLogUtils.log(TAG, "广告:" + CommonData.getInstance().getAdEnabled(AdType.REWARDED_VIDEO));
        AppLogUtils.log(TAG, "预加载:" + CommonData.getInstance().getAdPreloadingEnabled(AdType.REWARDED_VIDEO));
        // Both the ad flag and the preloading flag must be on to continue.
        if (!CommonData.getInstance().getAdEnabled(AdType.REWARDED_VIDEO) || !CommonData.getInstance().getAdPreloadingEnabled(AdType.REWARDED_VIDEO)) {
            AppLogUtils.log(TAG, "广告未开启，或者预加载未开启");
            return;
        }
        this.context = context;
        // The assignment inside the condition stores the unit id even when StringUtils.isNull
        // reports it missing. In that case no impl is built and rewardVideoAd keeps its previous
        // value.
        if (!StringUtils.isNull(adUnitId = AdUnitIdUtils.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "缓冲"))) {
            rewardVideoAd = new RewardVideoAdCache.RewardVideoAdImpl();
        }
    }

    /**
     * These four are filled from GMAdEcpmInfo: the best eCPM after a load and the show eCPM on
     * display. A null info leaves the old values in place. getBaseEvent, myLog and getEcpm read
     * them.
     */
    private String adUnitId;
    private String adNetworkRitId;
    private String preEcpm;
    private String adNetworkPlatformName;
    /**
     * Static values passed into every slot that loadAd builds. Nothing in this class changes them.
     */
    private static float volume = 0.5f;
    private static boolean muted = false;
    private boolean skip;

    /**
     * Inner class so its callbacks can write the outer singleton's fields directly. It holds one
     * GMRewardAd at a time.
     */
    public class RewardVideoAdImpl implements RewardVideoAd {

        /**
         * Replaced on every loadAd. isReady and show always act on the latest one.
         */
        private GMRewardAd gmRewardAd;

        /**
         * If the SDK config is not loaded yet, the registered callback calls loadAd when it
         * arrives. Until then, gmRewardAd stays null.
         */
        public RewardVideoAdImpl() {
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd();
            } else {
                GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
            }
        }

        /**
         * Returns "0" while no pre-eCPM is known, such as before the first successful load.
         * Otherwise it returns the string the SDK reported.
         */
        @Override
        public String getEcpm() {
            return StringUtils.isNull(preEcpm) ? "0" : preEcpm;
        }

        /**
         * Builds a fresh map each call and adds the optional keys only when their values are
         * present. extendedParameter is merged last, so a caller key wins over a base key. For
         * example, extras {"category":"x"} turn an "ad_show" event's category into "x".
         */
        private Map<String, Object> getBaseEvent(String category) {
            Map<String, Object> event = new HashMap<>();
            event.put("category", category);
            event.put("ad_type", AD_TYPE);
            if (!StringUtils.isNull(adUnitId)) {
                event.put("group_ad_unit_id", adUnitId);
            }
            if (!StringUtils.isNull(adNetworkRitId)) {
                event.put("child_ad_unit_id", adNetworkRitId);
            }
            if (!StringUtils.isNull(preEcpm)) {
                event.put("pre_ecpm", preEcpm);
            }
            if (!StringUtils.isNull(adNetworkPlatformName)) {
                event.put("ad_platform", adNetworkPlatformName);
            }
            event.putAll(extendedParameter);
            return event;
        }

        /**
         * Clears first, so the call replaces the extras instead of merging them. A null argument
         * just leaves the map empty. putAll copies the entries, so later changes to the caller's
         * map are not seen.
         */
        @Override
        public void setExtendedParameter(Map<String, Object> extendedParameter) {
            RewardVideoAdCache.this.extendedParameter.clear();
            if (extendedParameter != null) {
                RewardVideoAdCache.this.extendedParameter.putAll(extendedParameter);
            }
        }

        /**
         * Writes the outer field, the same one as the outer setListener.
         */
        @Override
        public void setListener(RewardVideoAdListener listener) {
            RewardVideoAdCache.this.listener = listener;
        }

        /**
         * Field initializers run before the constructor body, so this callback already exists when
         * the constructor registers it.
         */
        private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                AppLogUtils.log(TAG, "配置加载成功");
                loadAd();
            }
        };

        /**
         * Resets reward and cache so a new ad does not inherit the last ad's state. The network
         * fields are not reset, so the ad_load event carries the previous ad's values, if any.
         */
        private void loadAd() {
            reward = false;
            cache = false;
            gmRewardAd = new GMRewardAd((Activity) context, adUnitId);
            AppLogUtils.log(TAG, "loadAd");
            if (EventTrackSdk.getInstance().isEnabled()) {
                Map<String, Object> event = getBaseEvent("ad_load");
                EventTrackSdk.getInstance().track(event);
            }
            // The same id is sent as user_id in the custom data and through setUserID.
            String userId = CommonData.getInstance().getAndroidId();
            gmRewardAd = new GMRewardAd((Activity) context, adUnitId);
            // Stays null if building the JSON throws, and then customData goes to the slot empty.
            String pangleJsonStr = null;
            try {
                JSONObject options = new JSONObject();
                options.put("android_id", SystemUtils.getInstance().getAndroidId());
                options.put("user_id", userId);
                pangleJsonStr = options.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same JSON string is placed under all four keys.
            Map<String, String> customData = new HashMap<>();
            if (pangleJsonStr != null) {
                customData.put("pangle", pangleJsonStr);
                customData.put("gdt", pangleJsonStr);
                customData.put("ks", pangleJsonStr);
                customData.put("gromoreExtra", pangleJsonStr);
            }
            // Portrait, surface-view playback with bid notification, using the shared muted and
            // volume values.
            GMAdSlotRewardVideo gmAdSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                    .setRewardName(REWARD_NAME) //奖励的名称
                    .setRewardAmount(REWARD_VALUE)  //奖励的数量
                    .setCustomData(customData)
                    .setUserID(userId)
                    .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .setMuted(muted)
                    .setVolume(volume)
                    .setUseSurfaceView(true)
                    .setExtraObject("ex1", "v1")
                    .setBidNotify(true)
                    .build();
            // Main listener: it tracks each event with getBaseEvent and forwards show, click,
            // close, video complete, video error, reward and skip to the listener. Show failure is
            // only tracked.
            gmRewardAd.setRewardAdListener(new GMRewardedAdListener() {

                @Override
                public void onRewardedAdShow() {
                    AppLogUtils.log(TAG, "onRewardedAdShow");
                    // The eCPM of the ad actually shown replaces the best-eCPM values from the
                    // load, so later click, reward and close events carry the showing network.
                    GMAdEcpmInfo adEcpmInfo = gmRewardAd.getShowEcpm();
                    if (adEcpmInfo != null) {
                        adNetworkRitId = adEcpmInfo.getAdNetworkRitId();
                        preEcpm = adEcpmInfo.getPreEcpm();
                        adNetworkPlatformName = adEcpmInfo.getAdNetworkPlatformName();
                    }
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_show");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onRewardedAdShowFail(AdError error) {
                    AppLogUtils.log(TAG, "onRewardedAdShowFail");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_show_fail");
                        EventTrackSdk.getInstance().track(event);
                    }
                }

                @Override
                public void onRewardClick() {
                    AppLogUtils.log(TAG, "onRewardClick");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_click");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                // The ad_close event and onClose both run before the extras and listener are
                // cleared. That way the close event still carries the extras, and the next load's
                // callbacks do not reach the old listener.
                @Override
                public void onRewardedAdClosed() {
                    AppLogUtils.log(TAG, "onRewardedAdClosed");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_close");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onClose();
                    }
                    extendedParameter.clear();
                    listener = null;
                    myLog("开始加载下一个广告");

                    // With a positive interval, a background thread sleeps that many milliseconds
                    // and then posts loadAd to the main thread. With 3000, the next load starts
                    // about three seconds after close. If the sleep is interrupted, the reload
                    // still runs.
                    if (CommonData.getInstance().getAdPreloadingIntervals(AdType.REWARDED_VIDEO) > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(CommonData.getInstance().getAdPreloadingIntervals(AdType.REWARDED_VIDEO));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAd();
                                    }
                                });
                            }
                        }).start();
                    }else {
                        loadAd();
                    }

                    //广告关闭后，开始加载下一个广告
                }
                // Tracked and forwarded. Unlike the play-again listener, this one passes video
                // completion to the listener.
                @Override
                public void onVideoComplete() {
                    AppLogUtils.log(TAG, "onVideoComplete");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_video_complete");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }
                @Override
                public void onVideoError() {
                    AppLogUtils.log(TAG, "onVideoError");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_video_error");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }
                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    AppLogUtils.log(TAG, "onRewardVerify");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_reward");
                        EventTrackSdk.getInstance().track(event);
                    }
                    // reward is set before the listener is called, so a listener that reads
                    // isReward() inside onReward() already sees true for this showing.
                    reward = true;
                    if (listener != null) {
                        listener.onReward();
                    }
                }

                // Sets skip before calling the listener, for this and the play-again path alike.
                @Override
                public void onSkippedVideo() {
                    AppLogUtils.log(TAG, "onSkippedVideo");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_skip");
                        EventTrackSdk.getInstance().track(event);
                    }
                    skip = true;
                    if (listener != null) {
                        listener.onSkip();
                    }
                }

            });
            // Listener for a replay of the same ad. It records the show eCPM and tracks like the
            // main listener. Click and video completion are only tracked here and not forwarded.
            gmRewardAd.setRewardPlayAgainListener(new GMRewardedAdListener() {
                @Override
                public void onRewardedAdShow() {
                    AppLogUtils.log(TAG, "onRewardedAdShow");
                    GMAdEcpmInfo adEcpmInfo = gmRewardAd.getShowEcpm();
                    if (adEcpmInfo != null) {
                        adNetworkRitId = adEcpmInfo.getAdNetworkRitId();
                        preEcpm = adEcpmInfo.getPreEcpm();
                        adNetworkPlatformName = adEcpmInfo.getAdNetworkPlatformName();
                    }
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_show");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onRewardedAdShowFail(AdError error) {
                    AppLogUtils.log(TAG, "onRewardedAdShowFail");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_show_fail");
                        EventTrackSdk.getInstance().track(event);
                    }
                }

                @Override
                public void onRewardClick() {
                    AppLogUtils.log(TAG, "onRewardClick");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_click");
                        EventTrackSdk.getInstance().track(event);
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    AppLogUtils.log(TAG, "onRewardedAdClosed");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_close");
                        EventTrackSdk.getInstance().track(event);
                    }
                    // Unlike the main close, the extras are cleared before onClose runs, and
                    // loadAd starts at once with no preloading interval.
                    extendedParameter.clear();
                    if (listener != null) {
                        listener.onClose();
                    }
                    listener = null;
                    loadAd();
                    //广告关闭后，这里重新去进行广告加载
                }

                @Override
                public void onVideoComplete() {
                    AppLogUtils.log(TAG, "onVideoComplete");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_video_complete");
                        EventTrackSdk.getInstance().track(event);
                    }
                }

                @Override
                public void onVideoError() {
                    AppLogUtils.log(TAG, "onVideoError");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_video_error");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    AppLogUtils.log(TAG, "onRewardVerify");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_reward");
                        EventTrackSdk.getInstance().track(event);
                    }
                    reward = true;
                    if (listener != null) {
                        listener.onReward();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AppLogUtils.log(TAG, "onSkippedVideo");
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_skip");
                        EventTrackSdk.getInstance().track(event);
                    }
                    skip = true;
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            });
            // Captured once per load so each callback can report elapsed time. A load started at
            // 1000 and succeeding at 1850 logs 850 ms.
            long loadStartTime = System.currentTimeMillis();
            // The load callbacks set cache and the eCPM fields. Failure and success each notify
            // the listener that is current at that moment.
            gmRewardAd.loadAd(gmAdSlotRewardVideo, new GMRewardedAdLoadCallback() {
                @Override
                public void onRewardVideoLoadFail(AdError error) {
                    // Marks nothing cached, so isCache is false until a later load succeeds.
                    cache = false;
                    AppLogUtils.log(TAG, String.format("onRewardVideoLoadFail : code:%d  message:%s", error.code, error.message));
                    long duration = System.currentTimeMillis() - loadStartTime;
                    myLog("加载失败 用时:" + duration);
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_load_fail");
                        // The error fields are put after the base event is built, so they override
                        // any extended keys with the same names.
                        event.put("ad_error_message", error.message);
                        event.put("ad_error_code", error.code);
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onLoadFail();
                    }

                    // The delayed retry after a failure waits on a background thread and then
                    // hands loadAd to the main thread, as the close path does. With an interval of
                    // zero or less, a failure retries at once, so repeated failures keep reloading
                    // with no pause.
                    if (CommonData.getInstance().getAdPreloadingIntervals(AdType.REWARDED_VIDEO) > 0) {
                        // Here the post to the main thread sits inside the try, so if the sleep is
                        // interrupted the retry is not scheduled.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(CommonData.getInstance().getAdPreloadingIntervals(AdType.REWARDED_VIDEO));
                                    AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadAd();
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();
                    }else {
                        loadAd();
                    }
                }

                // The best eCPM is read before ad_load_succ is tracked, so that event carries the
                // winning network, child unit and pre-eCPM.
                @Override
                public void onRewardVideoAdLoad() {
                    AppLogUtils.log(TAG, "onRewardVideoAdLoad");
                    cache = true;
                    long duration = System.currentTimeMillis() - loadStartTime;
                    myLog("加载成功 用时:" + duration);
                    GMAdEcpmInfo adEcpmInfo = gmRewardAd.getBestEcpm();
                    if (adEcpmInfo != null) {
                        adNetworkPlatformName = adEcpmInfo.getAdNetworkPlatformName();
                        adNetworkRitId = adEcpmInfo.getAdNetworkRitId();
                        preEcpm = adEcpmInfo.getPreEcpm();
                    }
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_load_succ");
                        EventTrackSdk.getInstance().track(event);
                    }
                    if (listener != null) {
                        listener.onLoadSucc();
                    }
                }

                // Either this callback or onRewardVideoAdLoad alone marks the ad cached. The
                // logged duration is measured from the same loadStartTime.
                @Override
                public void onRewardVideoCached() {
                    AppLogUtils.log(TAG, "onRewardVideoCached");
                    cache = true;
                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> event = getBaseEvent("ad_cache");
                        EventTrackSdk.getInstance().track(event);
                    }
                    long duration = System.currentTimeMillis() - loadStartTime;
                    myLog("缓冲成功 用时:" + duration);
                    if (listener != null) {
                        listener.onCache();
                    }
                }
            });
        }

        /**
         * False while gmRewardAd is null, such as while waiting for the SDK config. Otherwise the
         * SDK decides.
         */
        @Override
        public boolean isReady() {
            return gmRewardAd != null && gmRewardAd.isReady();
        }

        /**
         * gmRewardAd is dereferenced without a check, so loadAd must have run at least once, which
         * isReady confirms. The context must be an Activity.
         */
        @Override
        public void show(Context context) {
            AppLogUtils.log(TAG, "show");
            gmRewardAd.showRewardAd((Activity) context);
        }

        /**
         * Reads the same outer flag as RewardVideoAdCache.isReward.
         */
        @Override
        public boolean isReward() {
            return reward;
        }
    }
}
