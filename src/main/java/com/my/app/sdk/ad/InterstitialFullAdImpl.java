/*
 * Wraps one mediated full-screen interstitial ad slot behind the InterstitialFullAd interface, and
 * starts loading as soon as the mediation SDK's configuration is available. The SDK's load and
 * display callbacks each log, send a tracking event built by getBaseEvent, and in most cases
 * forward to the app's listener. The fields preEcpm, adNetworkRitId and adNetworkPlatformName are
 * filled from the SDK's eCPM info on load, cache and show. Both getEcpm and every tracking event
 * read them. Callers construct the object with an Activity, wait for a load callback or isReady,
 * then call show with an Activity.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.data.CommonData;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.listener.InterstitialFullAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏插屏广告
 * key Map：<br>
 * <li> pre_ecpm：预估ecpm <br>
 * <li> ad_platform：广告来源平台 <br>
 * <li> ad_type：广告类型 <br>
 * <li> group_ad_unit_id：广告位ID <br>
 * <li> child_ad_unit_id：广告平台广告位ID <br>
 * <li> ad_error_message：错误信息 <br>
 * <li> ad_error_code：错误编码 <br>
 * <li> category：值 ad_load：加载 ad_load_succ：加载成功 ad_load_fail：加载失败 ad_show：展示 ad_show_fail：展示失败
 * ad_click：点击 ad_close：关闭广告 ad_skip：跳过广告 ad_video_complete：视频播放完成 <br>
 */
public class InterstitialFullAdImpl implements InterstitialFullAd {
    private static final String TAG = "InterstitialFullAdImpl";
    /**
     * Reward name and amount are only passed into the slot built in loadAd; AD_TYPE is written as
     * ad_type into every tracked event.
     */
    private static final int REWARD_AMOUNT = 1;
    private static final String REWARD_NAME = "金币";
    private static final String AD_TYPE = "interstitial_full";

    private String adUnitId;
    private Context context;
    /**
     * These three values come from GMAdEcpmInfo in the load, cache and show callbacks, and loadAd
     * resets them to null. getBaseEvent adds each one only when StringUtils.isNull rejects it.
     */
    private String preEcpm;
    private String adNetworkRitId;
    private String adNetworkPlatformName;
    /**
     * May be null, or replaced at any time through setListener; every forward checks it before
     * calling.
     */
    private InterstitialFullAdListener listener;
    /**
     * Null until the first loadAd runs, and replaced by a fresh instance on each loadAd; isReady
     * treats null as not ready.
     */
    private GMInterstitialFullAd gmInterstitialFullAd;
    /**
     * Used only when the SDK configuration was not loaded at construction time; the SDK then calls
     * configLoad, which starts the deferred load.
     */
    private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AppLogUtils.log(TAG, "配置加载成功");
            loadAd();
        }
    };
    /**
     * Merged into every event last, so a key here overrides a base key of the same name, e.g.
     * passing ad_type=x replaces interstitial_full in all later events.
     */
    private Map<String, Object> extendedParameter = new HashMap<>();

    @Override
    public void setListener(InterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading begins inside the constructor, so the listener given here can receive load callbacks
     * before setListener is ever called. The context must be an Activity, because loadAd casts it.
     */
    public InterstitialFullAdImpl(Context context, String adUnitId, InterstitialFullAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    @Override
    public void setExtendedParameter(Map<String, Object> parameter) {
        // Replaces the previous parameters rather than merging with them; a null map just clears
        // them. Entries are copied into this object's own map, so later changes to the caller's
        // map are not seen.
        extendedParameter.clear();
        if (parameter != null) {
            extendedParameter.putAll(parameter);
        }
    }

    @Override
    public String getEcpm() {
        // Returns "0" until a callback has supplied an eCPM, and again right after a new loadAd
        // has cleared it.
        if (StringUtils.isNull(preEcpm)) {
            return "0";
        } else {
            return preEcpm;
        }
    }

    /**
     * Always sets category and ad_type, and adds the unit IDs, eCPM and platform only when
     * present. For example, a click on unit u1 before any eCPM is known gives {category=ad_click,
     * ad_type=interstitial_full, group_ad_unit_id=u1}, plus the extended parameters.
     */
    private Map<String, Object> getBaseEvent(String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", eventName);
        map.put("ad_type", AD_TYPE);
        if (!StringUtils.isNull(adUnitId)) {
            map.put("group_ad_unit_id", adUnitId);
        }
        if (!StringUtils.isNull(adNetworkRitId)) {
            map.put("child_ad_unit_id", adNetworkRitId);
        }
        if (!StringUtils.isNull(preEcpm)) {
            map.put("pre_ecpm", preEcpm);
        }
        if (!StringUtils.isNull(adNetworkPlatformName)) {
            map.put("ad_platform", adNetworkPlatformName);
        }
        map.putAll(extendedParameter);
        return map;
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AppLogUtils.log(TAG, "loadAd");
        // The ad_load event is built before the fields are reset below, so on a reload it still
        // carries the previous ad's eCPM and platform.
        if (EventTrackSdk.getInstance().isEnabled()) {
            Map<String, Object> map = getBaseEvent("ad_load");
            EventTrackSdk.getInstance().track(map);
        }
        // Clearing these stops events for the new request from reporting the previous ad's network
        // until a callback refills them.
        preEcpm = null;
        adNetworkRitId = null;
        adNetworkPlatformName = null;
        // The Android ID from CommonData is sent to the SDK as the slot's user ID.
        String userId = CommonData.getInstance().getAndroidId();
        gmInterstitialFullAd = new GMInterstitialFullAd((Activity) context, adUnitId);
        // Slot requests an image size equal to the screen, portrait orientation, full volume, the
        // reward constants, an empty custom-data map, and bid notification.
        GMAdSlotInterstitialFull slotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                // 百度广告参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                // 优量汇广告参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(UIUtils.getScreenWidth(context), UIUtils.getScreenHeight(context))
                .setVolume(1.0f) // 声音的设置
                .setUserID(userId)//用户id
                .setCustomData(new HashMap<String, String>()) // 媒体扩展字段
                .setRewardName(REWARD_NAME) //奖励的名称
                .setRewardAmount(REWARD_AMOUNT)  //奖励的数量
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 屏幕方向: 竖屏
                .setBidNotify(true)
                .build();
        // The display callbacks are attached to this instance before loadAd, and all of them
        // report through the fields shared with getBaseEvent.
        gmInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            /**
             * 插屏广告展示时
             */
            @Override
            public void onInterstitialFullShow() {
                AppLogUtils.log(TAG, "onInterstitialFullShow");
                // getShowEcpm describes the ad actually shown, and it overwrites the best-eCPM
                // values from loading, so ad_show and every later event report the shown network.
                GMAdEcpmInfo ecpmInfo = gmInterstitialFullAd.getShowEcpm();
                if (ecpmInfo != null) {
                    preEcpm = ecpmInfo.getPreEcpm();
                    adNetworkRitId = ecpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_show");
                    EventTrackSdk.getInstance().track(map);
                }
                if (listener != null) {
                    listener.onShow();
                }
            }

            /**
             * 插屏广告展示失败时
             */
            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                AppLogUtils.log(TAG, "onInterstitialFullShowFail");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_show_fail");
                    // Error details are added after the base map is built, so they sit alongside
                    // the usual unit and eCPM keys.
                    map.put("ad_error_message", adError.message);
                    map.put("ad_error_code", adError.code);
                    EventTrackSdk.getInstance().track(map);
                }
                if (listener != null) {
                    listener.onShowFail();
                }
            }

            /**
             * 插屏广告点击时
             */
            @Override
            public void onInterstitialFullClick() {
                AppLogUtils.log(TAG, "onInterstitialFullClick");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_click");
                    EventTrackSdk.getInstance().track(map);
                }
                if (listener != null) {
                    listener.onClick();
                }
            }

            /**
             * 插屏广告关闭时
             */
            @Override
            public void onInterstitialFullClosed() {
                AppLogUtils.log(TAG, "onInterstitialFullClosed");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_close");
                    EventTrackSdk.getInstance().track(map);
                }
                if (listener != null) {
                    listener.onClose();
                }
            }

            /**
             * 插屏广告播放完毕时
             */
            @Override
            public void onVideoComplete() {
                // Video completion, video error, open, leave-application and reward callbacks are
                // only logged and tracked; the app listener has no method for them.
                AppLogUtils.log(TAG, "onVideoComplete");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_video_complete");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            /**
             * 插屏广告播放错误时
             */
            @Override
            public void onVideoError() {
                AppLogUtils.log(TAG, "onVideoError");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_video_error");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            /**
             * 插屏广告跳过时
             */
            @Override
            public void onSkippedVideo() {
                AppLogUtils.log(TAG, "onSkippedVideo");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_skip");
                    EventTrackSdk.getInstance().track(map);
                }
                if (listener != null) {
                    listener.onSkip();
                }
            }

            /**
             * 插屏广告打开时
             */
            @Override
            public void onAdOpened() {
                AppLogUtils.log(TAG, "onAdOpened");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_opened");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            /**
             * 插屏广告离开程序时
             */
            @Override
            public void onAdLeftApplication() {
                AppLogUtils.log(TAG, "onAdLeftApplication");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_left_application");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            /**
             * 激励验证，插屏广告激励达到奖励条件回调
             * @param rewardItem 达到奖励标准的实例
             */
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // The reward item itself is not read; only an ad_reward event with the base fields
                // is sent.
                AppLogUtils.log(TAG, "onRewardVerify");
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_reward");
                    EventTrackSdk.getInstance().track(map);
                }
            }
        });
        // Load outcomes arrive here; the success and cache paths refresh the shared eCPM fields
        // before tracking, so their events include the winning network.
        gmInterstitialFullAd.loadAd(slotInterstitialFull, new GMInterstitialFullAdLoadCallback() {
            /**
             * 插屏广告加载失败
             */
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                //加载错误回调，记录错误, 获取广告平台的错误信息
                AppLogUtils.log(TAG, String.format("onInterstitialFullLoadFail : code : %d  message : %s",
                        adError.code, adError.message));
                // No eCPM is read on failure, so the ad_load_fail event has only the unit ID, ad
                // type, extended parameters and error fields, since loadAd cleared the rest.
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_load_fail");
                    map.put("ad_error_message", adError.message);
                    map.put("ad_error_code", adError.code);
                    EventTrackSdk.getInstance().track(map);
                }
                if (listener != null) {
                    listener.onLoadFail();
                }
            }

            /**
             * 插屏广告加载成功
             */
            @Override
            public void onInterstitialFullAdLoad() {
                AppLogUtils.log(TAG, "onInterstitialFullAdLoad");
                // getBestEcpm gives the highest-bidding candidate after loading, which getEcpm
                // then returns to callers.
                GMAdEcpmInfo ecpmInfo = gmInterstitialFullAd.getBestEcpm();
                if (ecpmInfo != null) {
                    preEcpm = ecpmInfo.getPreEcpm();
                    adNetworkRitId = ecpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_load_succ");
                    EventTrackSdk.getInstance().track(map);
                }
                if (listener != null) {
                    listener.onLoadSucc();
                }
            }

            /**
             * 插屏广告缓存成功时
             */
            @Override
            public void onInterstitialFullCached() {
                AppLogUtils.log(TAG, "onInterstitialFullCached");
                // The cache callback re-reads the best eCPM, so ad_cache and getEcpm reflect the
                // values the SDK reports at cache time.
                GMAdEcpmInfo ecpmInfo = gmInterstitialFullAd.getBestEcpm();
                if (ecpmInfo != null) {
                    preEcpm = ecpmInfo.getPreEcpm();
                    adNetworkRitId = ecpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_cache");
                    EventTrackSdk.getInstance().track(map);
                }
                if (listener != null) {
                    listener.onCache();
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // False before the first load has started, and until the SDK itself reports the current ad
        // ready.
        return gmInterstitialFullAd != null && gmInterstitialFullAd.isReady();
    }

    @Override
    public void show(Context context) {
        // Requires that loadAd has already created gmInterstitialFullAd and that the context
        // passed is an Activity. Display results come back through the listener set in loadAd, not
        // through a return value.
        gmInterstitialFullAd.showAd((Activity) context);
    }
}
