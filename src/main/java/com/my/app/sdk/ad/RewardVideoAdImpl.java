/*
 * Wraps one mediated rewarded-video ad slot behind the RewardVideoAd interface. It loads the ad
 * once the mediation config is available, passes the ad's lifecycle callbacks on to a
 * RewardVideoAdListener, and reports each step as a tracking event. Construction starts the load,
 * either directly or through a config callback, and loadAd builds the ad, its slot and three sets
 * of callbacks. The load and show callbacks write the ecpm fields that getBaseEvent copies into
 * every later event and that getEcpm returns. Extended parameters set by the caller go into each
 * event until the ad closes, and show must only follow a load, since the ad object exists only
 * after loadAd has run.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.data.CommonData;
import com.my.common.utils.StringUtils;
import com.my.common.utils.SystemUtils;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.listener.RewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdImpl implements RewardVideoAd {
    private final static String TAG = "RewardVideoAdImpl";
    private final static String AD_TYPE = "reward_video";
    private final static String REWARD_NAME = "金币";
    private final static int REWARD_VALUE = 1;
    /**
     * Static, so these audio settings are shared by every instance and read into each new slot
     * when loadAd builds it; nothing in this class changes them.
     */
    private static float volume=0.5f;
    private static boolean muted=false;
    private Context context;
    private String adUnitId;
    private GMRewardAd gmRewardAd;
    private RewardVideoAdListener listener;
    /**
     * Describe the ad most recently loaded or shown: the load callbacks fill them from the best
     * bid, the show callbacks from the ad actually shown, and getBaseEvent and getEcpm read them.
     */
    private String adNetworkRitId, preEcpm, adNetworkPlatformName;
    /**
     * True once either listener's reward verification fires; loadAd clears it, so it covers only
     * the current load.
     */
    private boolean reward;
    /**
     * Caller-supplied fields merged into every tracking event; both close callbacks clear them, so
     * they apply to a single showing.
     */
    private Map<String,Object> extendedParameter=new HashMap<>();
    @Override
    public String getEcpm() {
        // Falls back to "0" while no ecpm is known, for example before the load completes or right
        // after loadAd has cleared it.
        if (StringUtils.isNull(preEcpm)) {
            return "0";
        } else {
            return preEcpm;
        }
    }

    public RewardVideoAdImpl(Context context, String adUnitId,RewardVideoAdListener listener) {
        AppLogUtils.log(TAG,"RewardVideoAdImpl");
        this.context = context;
        this.adUnitId =adUnitId;
        // Assigned before the load starts so the load callbacks find it; each callback reads the
        // field when it fires, so a later setListener takes effect at once.
        this.listener=listener;
        // Loads at once when the mediation config is ready; otherwise the registered callback loads
        // once it arrives.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    @Override
    public void setExtendedParameter(Map<String, Object> parameter) {
        // Replaces rather than merges: earlier parameters are dropped first, and a null argument
        // just leaves the map empty.
        extendedParameter.clear();
        if (parameter!=null){
            extendedParameter.putAll(parameter);
        }
    }

    @Override
    public void setListener(RewardVideoAdListener listener) {
        this.listener=listener;
    }

    /**
     * Field initializers run before the constructor body, so this callback is already assigned
     * when the constructor registers it.
     */
    private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        // When the mediation config arrives, this starts the load that the constructor deferred.
        @Override
        public void configLoad() {
            AppLogUtils.log(TAG, "配置加载成功");
            loadAd();
        }
    };

    /**
     * Builds a fresh map on each call; the unit ids, ecpm and platform are added only when
     * non-empty, so an event sent before the first load completes carries only category, ad_type,
     * the group unit id and the extended parameters.
     */
    private Map<String, Object> getBaseEvent(String category) {
        Map<String, Object> baseEvent = new HashMap<>();
        baseEvent.put("category", category);
        baseEvent.put("ad_type", AD_TYPE);
        if (!StringUtils.isNull(adUnitId)) {
            baseEvent.put("group_ad_unit_id", adUnitId);
        }
        if (!StringUtils.isNull(adNetworkRitId)) {
            baseEvent.put("child_ad_unit_id", adNetworkRitId);
        }
        if (!StringUtils.isNull(preEcpm)) {
            baseEvent.put("pre_ecpm", preEcpm);
        }
        if (!StringUtils.isNull(adNetworkPlatformName)) {
            baseEvent.put("ad_platform", adNetworkPlatformName);
        }
        // Copied last, so a caller key with the same name, such as category, overwrites the base
        // value.
        baseEvent.putAll(extendedParameter);
        return baseEvent;
    }
    private void loadAd(){
        // Clearing this state first means the ad_load event below carries no pre_ecpm or
        // ad_platform left from an earlier ad.
        reward=false;
        preEcpm=null;
        adNetworkPlatformName=null;
        AppLogUtils.log(TAG,"loadAd");
        if (EventTrackSdk.getInstance().isEnabled()){
            Map<String, Object> baseEvent = getBaseEvent("ad_load");
            EventTrackSdk.getInstance().track(baseEvent);
        }
        // This id becomes the slot's user id and the JSON user_id, while the JSON android_id comes
        // from SystemUtils instead.
        String android_id = CommonData.getInstance().getAndroidId();
        // The context must be an Activity, or this cast throws ClassCastException; each call
        // replaces any earlier ad object.
        gmRewardAd = new GMRewardAd((Activity) context, adUnitId);
        String pangle=null;
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("android_id", SystemUtils.getInstance().getAndroidId());
            jsonObject.put("user_id",android_id);
            pangle=jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        Map<String, String> customData = new HashMap<>();
        // The same JSON string is sent under all four keys.
        if (pangle!=null) {
            customData.put("pangle", pangle);
            customData.put("gdt", pangle);
            customData.put("ks", pangle);
            customData.put("gromoreExtra", pangle);
        }
        // Portrait orientation with bid result callbacks enabled; the reward name and amount come
        // from the class constants, and the audio from the shared static settings.
        GMAdSlotRewardVideo gmAdSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setRewardName(REWARD_NAME)//奖励的名称
                .setRewardAmount(REWARD_VALUE)//奖励的数量
                .setCustomData(customData)
                .setUserID(android_id)
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setMuted(muted)
                .setVolume(volume)
                .setUseSurfaceView(true)
                .setExtraObject("ex1","v1")
                .setBidNotify(true)//开启 bid 竞价成功与失败的回调接口
                .build();
        // Callbacks for the first playback: each one tracks an event and, except for show failure,
        // also notifies the listener.
        gmRewardAd.setRewardAdListener(new GMRewardedAdListener() {

            @Override
            public void onRewardedAdShow() {
                AppLogUtils.log(TAG,"onRewardedAdShow");
                // Switches the ecpm fields from the best bid seen at load to the ad actually
                // shown, so this show event and the rest of this showing's events report it.
                GMAdEcpmInfo showEcpm = gmRewardAd.getShowEcpm();
                if (showEcpm != null) {
                    adNetworkRitId = showEcpm.getAdNetworkRitId();
                    preEcpm = showEcpm.getPreEcpm();
                    adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                }
                // Here the listener is told before the show event is tracked; the play-again
                // listener tracks first.
                if (listener!=null){
                    listener.onShow();
                }
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_show");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
            }

            @Override
            public void onRewardClick() {
                AppLogUtils.log(TAG,"onRewardClick");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_click");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onClick();
                }
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                AppLogUtils.log(TAG,"onRewardedAdShowFail");
                if (EventTrackSdk.getInstance().isEnabled()){
                    // Unlike the play-again listener, this show-failure event carries no error
                    // code or message.
                    Map<String, Object> baseEvent = getBaseEvent("ad_show_fail");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
            }

            @Override
            public void onRewardedAdClosed() {
                AppLogUtils.log(TAG,"onRewardedAdClosed");
                // The close event is tracked before the extended parameters are cleared, so it
                // still includes them.
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_close");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                extendedParameter.clear();
                if (listener!=null){
                    listener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                AppLogUtils.log(TAG,"onVideoComplete");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_video_complete");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onVideoComplete();
                }

            }

            @Override
            public void onVideoError() {
                AppLogUtils.log(TAG,"onVideoError");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_video_error");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AppLogUtils.log(TAG,"onRewardVerify");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_reward");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                // The flag is set before listener.onReward(), as in the play-again listener, so
                // isReward() already returns true inside that callback.
                reward=true;
                if (listener!=null){
                    listener.onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
                AppLogUtils.log(TAG,"onSkippedVideo");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_skip");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onSkip();
                }
            }
        });
        // Callbacks for a replayed ad: these also track each step, but click, video completion and
        // show failure reach only the tracker, never the listener.
        gmRewardAd.setRewardPlayAgainListener(new GMRewardedAdListener() {

            @Override
            public void onRewardedAdShow() {
                AppLogUtils.log(TAG,"onRewardedAdShow");
                GMAdEcpmInfo showEcpm = gmRewardAd.getShowEcpm();
                if (showEcpm != null) {
                    adNetworkRitId = showEcpm.getAdNetworkRitId();
                    preEcpm = showEcpm.getPreEcpm();
                    adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                }
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_show");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onShow();
                }
            }

            @Override
            public void onRewardClick() {
                AppLogUtils.log(TAG,"onRewardClick");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_click");
                    EventTrackSdk.getInstance().track(baseEvent);
                }

            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                AppLogUtils.log(TAG,"onRewardedAdShowFail");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_show_fail");
                    // Error message and code are added after the base map is built, so they
                    // overwrite any extended parameter with the same name.
                    baseEvent.put("ad_error_message",adError.message);
                    baseEvent.put("ad_error_code",adError.code);
                    EventTrackSdk.getInstance().track(baseEvent);
                }
            }

            @Override
            public void onRewardedAdClosed() {
                AppLogUtils.log(TAG,"onRewardedAdClosed");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_close");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                extendedParameter.clear();
                if (listener!=null){
                    listener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                AppLogUtils.log(TAG,"onVideoComplete");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_video_complete");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
            }

            @Override
            public void onVideoError() {
                AppLogUtils.log(TAG,"onVideoError");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_video_error");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                AppLogUtils.log(TAG,"onRewardVerify");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_reward");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                reward=true;
                if (listener!=null){
                    listener.onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
                AppLogUtils.log(TAG,"onSkippedVideo");
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_skip");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onSkip();
                }
            }
        });
        // The load is asynchronous and one of the three callbacks below reports its result; both
        // success callbacks refresh the ecpm fields from the best bid.
        gmRewardAd.loadAd(gmAdSlotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                AppLogUtils.log(TAG,"onRewardVideoAdLoad");
                // Records the best bid of this load so the load-success event and getEcpm report
                // it.
                GMAdEcpmInfo bestEcpm = gmRewardAd.getBestEcpm();
                if (bestEcpm != null) {
                    adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
                    adNetworkRitId = bestEcpm.getAdNetworkRitId();
                    preEcpm = bestEcpm.getPreEcpm();
                }
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_load_succ");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onLoadSucc();
                }
            }

            @Override
            public void onRewardVideoCached() {
                AppLogUtils.log(TAG,"onRewardVideoCached");
                // Reads the best bid again, so the cache event reports the fields as they stand
                // when the video is cached.
                GMAdEcpmInfo bestEcpm = gmRewardAd.getBestEcpm();
                if (bestEcpm != null) {
                    adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
                    adNetworkRitId = bestEcpm.getAdNetworkRitId();
                    preEcpm = bestEcpm.getPreEcpm();
                }
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_cache");
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                if (listener!=null){
                    listener.onCache();
                }

            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // The code is formatted with %d, so String.format accepts it only as an integer
                // type.
                AppLogUtils.log(TAG,String.format("onRewardVideoLoadFail : code:%d  message:%s", adError.code, adError.message));
                if (EventTrackSdk.getInstance().isEnabled()){
                    Map<String, Object> baseEvent = getBaseEvent("ad_load_fail");
                    baseEvent.put("ad_error_code",adError.code);
                    baseEvent.put("ad_error_message",adError.message);
                    EventTrackSdk.getInstance().track(baseEvent);
                }
                // The listener gets no error details; they go only to the log and the tracker.
                if (listener!=null){
                    listener.onLoadFail();
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // False until loadAd has run, which may wait on the mediation config; after that, whatever
        // the ad itself reports.
        return gmRewardAd!=null&&gmRewardAd.isReady();
    }

    @Override
    public void show(Context context) {
        // Needs a loaded ad, since gmRewardAd stays null until loadAd runs, and the context must
        // be an Activity; checking isReady first covers both the missing ad and an unfinished
        // load.
        gmRewardAd.showRewardAd((Activity) context);
    }

    @Override
    public boolean isReward() {
        return reward;
    }
}
