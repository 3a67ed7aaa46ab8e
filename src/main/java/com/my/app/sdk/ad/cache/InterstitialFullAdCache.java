/*
 * Keeps one preloaded full-screen interstitial ad from the bytedance mediation SDK ready to show,
 * and reports each stage of its life to EventTrackSdk. Callers get the singleton, call start with
 * an Activity, then read the ad through getInterstitialFullAd and isCache. start checks the
 * CommonData switches and ad unit ID and creates InterstitialFullAdImpl, which loads at once or
 * once the SDK config arrives. Each loadAd resets the outer fields, builds a slot, registers show
 * callbacks and requests an ad. Load failure and ad close both schedule another loadAd after the
 * configured preloading interval, so an ad is reloaded after every use or failure. The outer
 * fields (cache flag, eCPM info, listener) are shared state that every callback writes and
 * getBaseEvent reads.
 */
package com.my.app.sdk.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;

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
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.data.CommonData;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.listener.InterstitialFullAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for the interstitial ad; the inner class does the loading and writes back
 * into this object's fields.
 */
public class InterstitialFullAdCache {
    private final static String TAG = "InterstitialFullAdCache";
    private InterstitialFullAd interstitialFullAd;
    private InterstitialFullAdListener listener;
    /**
     * Set true only in the load-success callback and reset to false at the start of every loadAd,
     * so it marks "the current request has loaded".
     */
    private boolean cache;
    /**
     * These three are filled from the best eCPM on load or cache, then overwritten with the shown
     * ad's eCPM on show; getBaseEvent and myLog read them.
     */
    private String preEcpm;
    private String adNetworkRitId;
    private String adNetworkPlatformName;
    private String adUnitId;
    /**
     * Stored by start and later cast to Activity in loadAd and used for screen size, so start must
     * be given an Activity.
     */
    private Context context;
    private final static String AD_TYPE = "interstitial_full";
    private final static int REWARD_AMOUNT = 1;
    private final static String REWARD_NAME = "金币";


    private volatile static InterstitialFullAdCache instance;
    /**
     * Lazy creation inside a synchronized method, so concurrent first calls still build only one
     * instance.
     */
    public static synchronized InterstitialFullAdCache getInstance(){
        if(instance == null){
            instance = new InterstitialFullAdCache();
        }
        return instance;
    }

    /**
     * False before start has created the ad, when start returned early, and between a new loadAd
     * and its success callback.
     */
    public boolean isCache(){
        return interstitialFullAd != null && cache;
    }

    /**
     * Prints a fixed block at error level with the current unit ID, network, network slot ID and
     * eCPM; used by both load callbacks with the elapsed milliseconds.
     */
    private void myLog(String log){
        Log.e(TAG,"==================================================");
        Log.e(TAG,"广告类型 : 插全屏");
        Log.e(TAG,"广告位ID : "+ adUnitId);
        Log.e(TAG,"广告平台 : "+ adNetworkPlatformName);
        Log.e(TAG,"广告平台广告位ID : "+ adNetworkRitId);
        Log.e(TAG,"ECPN : "+ preEcpm);
        Log.e(TAG,"log : "+ log);
        Log.e(TAG,"==================================================");
    }

    /**
     * Same field the inner setListener writes; callbacks read it when they fire, and
     * onInterstitialFullClosed sets it back to null.
     */
    public void setListener(InterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /**
     * Null until start has run with both switches on and a non-empty ad unit ID.
     */
    public InterstitialFullAd getInterstitialFullAd() {
        return interstitialFullAd;
    }

    public void start(Context context){
        AppLogUtils.log(TAG,"start");
        //判断广告是否开启
        AppLogUtils.log(TAG,"广告:"+CommonData.getInstance().getAdEnabled(AdType.INTERSTITIALFULL));
        AppLogUtils.log(TAG,"预加载:"+CommonData.getInstance().getAdPreloadingEnabled(AdType.INTERSTITIALFULL));
        // Both the ad switch and the preloading switch must be on; otherwise start returns before
        // storing context, so no ad is created and isCache stays false.
        if(!CommonData.getInstance().getAdEnabled(AdType.INTERSTITIALFULL) || !CommonData.getInstance().getAdPreloadingEnabled(AdType.INTERSTITIALFULL)){
            AppLogUtils.log(TAG,"广告未开启，或者预加载未开启");
            return;
        }
        this.context = context;
        // The unit ID is stored before the check below so the inner class and myLog can read it.
        this.adUnitId = AdUnitIdUtils.getInstance().getAdUnitId(AdType.INTERSTITIALFULL,"缓冲");
        // An empty unit ID leaves interstitialFullAd unchanged, which is null on a first call.
        if(!StringUtils.isNull(adUnitId)){
            this.interstitialFullAd = new InterstitialFullAdImpl();
        }
    }

    /**
     * Wraps one GMInterstitialFullAd at a time; each loadAd replaces it, so isReady and show
     * always act on the latest request.
     */
    public class InterstitialFullAdImpl implements InterstitialFullAd{

        private GMInterstitialFullAd gmInterstitialFullAd;

        /**
         * Caller-supplied keys merged into every tracked event of this ad.
         */
        private Map<String,Object> extendedParameter = new HashMap<>();

        /**
         * Builds the common event map and adds only the fields StringUtils.isNull does not report
         * as absent; extendedParameter goes in last, so for example a caller entry "category"
         * would replace the event's own category.
         */
        private Map<String, Object> getBaseEvent(String category){
            Map<String, Object> map = new HashMap<>();
            map.put("category",category);
            map.put("ad_type",AD_TYPE);
            if(!StringUtils.isNull(adUnitId)){
                map.put("group_ad_unit_id",adUnitId);
            }
            if(!StringUtils.isNull(adNetworkRitId)){
                map.put("child_ad_unit_id",adNetworkRitId);
            }
            if(!StringUtils.isNull(preEcpm)){
                map.put("pre_ecpm",preEcpm);
            }
            if(!StringUtils.isNull(adNetworkPlatformName)){
                map.put("ad_platform",adNetworkPlatformName);
            }
            map.putAll(extendedParameter);
            return map;
        }

        @Override
        public String getEcpm() {
            // Returns "0" whenever preEcpm is absent, for instance right after loadAd clears it
            // and before a load callback fills it.
            if(StringUtils.isNull(preEcpm)){
                return "0";
            }
            return preEcpm;
        }

        /**
         * The constructor starts the first load; if the SDK config is not ready yet the load waits
         * for the config callback instead.
         */
        public InterstitialFullAdImpl() {
            //判断配置是否加载成功，如果加载成功直接加载广告，如果加载失败，就先加载配置
            if(GMMediationAdSdk.configLoadSuccess()){
                loadAd();
            }else{
                GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
            }
        }

        //配置加载成功回调
        private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                AppLogUtils.log(TAG,"配置加载成功");
                loadAd();
            }
        };

        private void loadAd() {
            AppLogUtils.log(TAG,"loadAd");
            // Clearing these before the new request keeps a finished ad's eCPM, network ID and
            // platform off the next load's events, the ad_load event below included.
            cache = false;
            preEcpm = null;
            adNetworkRitId = null;
            adNetworkPlatformName = null;
            if(EventTrackSdk.getInstance().isEnabled()){
                Map<String, Object> baseEvent = getBaseEvent("ad_load");
                EventTrackSdk.getInstance().track(baseEvent);
            }
            //获取设备ID作为用户ID
            String androidId = CommonData.getInstance().getAndroidId();

            //加载广告
            gmInterstitialFullAd = new GMInterstitialFullAd((Activity) context, adUnitId);

            // The slot asks for a full-screen image size, full volume, portrait video and bid
            // notification, with an empty custom-data map.
            GMAdSlotInterstitialFull gmAdSlot = new GMAdSlotInterstitialFull.Builder()
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setImageAdSize(UIUtils.getScreenWidth(context),UIUtils.getScreenHeight(context))
                    .setVolume(1)
                    .setUserID(androidId)//用户id,必传参数
                    .setCustomData(new HashMap<>())//自定义参数
                    .setRewardName(REWARD_NAME) //奖励的名称
                    .setRewardAmount(REWARD_AMOUNT)
                    .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //期望视频的播放方向
                    .setBidNotify(true)
                    .build();

            //注册广告事件回调
            gmInterstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onInterstitialFullShow() {
                    // 当广告打开时调用
                    AppLogUtils.log(TAG,"onInterstitialFullShow");
                    //获取广告信息
                    GMAdEcpmInfo showEcpm = gmInterstitialFullAd.getShowEcpm();
                    //设置广告信息
                    if(showEcpm != null){
                        preEcpm = showEcpm.getPreEcpm();
                        adNetworkRitId = showEcpm.getAdNetworkRitId();
                        adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                    }
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_show");
                        EventTrackSdk.getInstance().track(map);
                    }
                    if(listener != null){
                        listener.onShow();
                    }
                }

                @Override
                public void onInterstitialFullShowFail(AdError adError) {
                    // 当广告打开失败的时候调用
                    AppLogUtils.log(TAG,"onInterstitialFullShowFail");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_show_fail");
                        // The show-fail event carries the SDK's error message and code on top of
                        // the base fields.
                        map.put("ad_error_message",adError.message);
                        map.put("ad_error_code",adError.code);
                        EventTrackSdk.getInstance().track(map);
                    }
                    if(listener != null){
                        listener.onShowFail();
                    }
                }

                @Override
                public void onInterstitialFullClick() {
                    // 当广告点击时调用
                    AppLogUtils.log(TAG,"onInterstitialFullClick");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_click");
                        EventTrackSdk.getInstance().track(map);
                    }
                    if(listener != null){
                        listener.onClick();
                    }
                }

                @Override
                public void onInterstitialFullClosed() {
                    // 当广告关闭时调用
                    AppLogUtils.log(TAG,"onInterstitialFullClosed");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_close");
                        EventTrackSdk.getInstance().track(map);
                    }
                    if(listener != null){
                        listener.onClose();
                    }
                    // The listener belongs to the ad just closed; the next load does not call it.
                    listener = null;
                    //重新请求广告
                    int _time = CommonData.getInstance().getAdPreloadingIntervals(AdType.INTERSTITIALFULL);
                    if(_time > 0){
                        //延迟后在主线程重新加载
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(_time);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // After the sleep the reload is posted to the main thread, so
                                // loadAd does not run on the worker thread that slept.
                                AppThreadPoolUtils.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadAd();
                                    }
                                });
                            }
                        }).start();
                    }else{
                        loadAd();
                    }
                }

                @Override
                public void onVideoComplete() {
                    // 当视频播放完成时调用
                    AppLogUtils.log(TAG,"onVideoComplete");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_video_complete");
                        EventTrackSdk.getInstance().track(map);
                    }
                }

                @Override
                public void onVideoError() {
                    // 当视频播放出错时调用
                    AppLogUtils.log(TAG,"onVideoError");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_video_error");
                        EventTrackSdk.getInstance().track(map);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    // 跳过视频调用
                    AppLogUtils.log(TAG,"onSkippedVideo");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_skip");
                        EventTrackSdk.getInstance().track(map);
                    }
                    if(listener != null){
                        listener.onSkip();
                    }
                }

                @Override
                public void onAdOpened() {
                    AppLogUtils.log(TAG,"onAdOpened");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_opened");
                        EventTrackSdk.getInstance().track(map);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AppLogUtils.log(TAG,"onAdLeftApplication");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_left_application");
                        EventTrackSdk.getInstance().track(map);
                    }
                }

                // A reward verification is recorded as ad_reward with no reward details from
                // rewardItem.
                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    AppLogUtils.log(TAG,"onRewardVerify");
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_reward");
                        EventTrackSdk.getInstance().track(map);
                    }
                }
            });

            //加载广告
            long loadStartTime = System.currentTimeMillis();
            gmInterstitialFullAd.loadAd(gmAdSlot, new GMInterstitialFullAdLoadCallback() {
                @Override
                public void onInterstitialFullLoadFail(AdError adError) {
                    // 每次加载失败的时候调用，可以在这个回调中看具体的错误信息
                    AppLogUtils.log(TAG,String.format("onInterstitialFullLoadFail : code : %d  message : %s",adError.code,adError.message));
                    long useTime = System.currentTimeMillis()-loadStartTime;
                    myLog("加载失败 用时:"+useTime);
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_load_fail");
                        map.put("ad_error_message",adError.message);
                        map.put("ad_error_code",adError.code);
                        EventTrackSdk.getInstance().track(map);
                    }
                    // Unlike close, a load failure keeps the listener, so the same listener also
                    // hears the retry's result.
                    if(listener != null){
                        listener.onLoadFail();
                    }
                    //重新请求广告
                    int _time = CommonData.getInstance().getAdPreloadingIntervals(AdType.INTERSTITIALFULL);
                    if(_time > 0){
                        //延迟后在主线程重新加载
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(_time);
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
                    }else{
                        loadAd();
                    }
                }

                @Override
                public void onInterstitialFullAdLoad() {
                    // 广告加载成功的回调
                    AppLogUtils.log(TAG,"onInterstitialFullAdLoad");
                    // The flag is set before the eCPM fields are read, so isCache turns true even
                    // when getBestEcpm returns null.
                    cache = true;
                    long useTime = System.currentTimeMillis()-loadStartTime;
                    myLog("加载成功 用时:"+useTime);
                    //获取广告信息
                    GMAdEcpmInfo bestEcpm = gmInterstitialFullAd.getBestEcpm();
                    //设置广告信息
                    if(bestEcpm != null){
                        preEcpm = bestEcpm.getPreEcpm();
                        adNetworkRitId = bestEcpm.getAdNetworkRitId();
                        adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
                    }
                    //事件
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_load_succ");
                        EventTrackSdk.getInstance().track(map);
                    }
                    //监听
                    if(listener != null){
                        listener.onLoadSucc();
                    }
                }

                // Refreshes the eCPM fields from the best eCPM again but leaves the cache flag as
                // the load callback set it.
                @Override
                public void onInterstitialFullCached() {
                    // 广告缓存成功时调用
                    AppLogUtils.log(TAG,"onInterstitialFullCached");
                    //获取广告信息
                    GMAdEcpmInfo bestEcpm = gmInterstitialFullAd.getBestEcpm();
                    //设置广告信息
                    if(bestEcpm != null){
                        preEcpm = bestEcpm.getPreEcpm();
                        adNetworkRitId = bestEcpm.getAdNetworkRitId();
                        adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
                    }
                    if(EventTrackSdk.getInstance().isEnabled()){
                        Map<String, Object> map = getBaseEvent("ad_cache");
                        EventTrackSdk.getInstance().track(map);
                    }
                    if(listener != null){
                        listener.onCache();
                    }
                }
            });
        }

        @Override
        public boolean isReady() {
            // False until loadAd has created an SDK ad object; after that it defers to the SDK's
            // own readiness.
            return gmInterstitialFullAd != null && gmInterstitialFullAd.isReady();
        }

        @Override
        public void show(Context context) {
            // Does nothing before the first loadAd; the given context is cast to Activity for the
            // SDK.
            if(gmInterstitialFullAd != null){
                gmInterstitialFullAd.showAd((Activity) context);
            }
        }

        @Override
        public void setListener(InterstitialFullAdListener listener) {
            // Writes the outer field, so this and the outer setListener replace the same listener.
            InterstitialFullAdCache.this.listener = listener;
        }

        @Override
        public void setExtendedParameter(Map<String, Object> extendedParameter) {
            // Replaces rather than merges: earlier keys are dropped, and a null map leaves no
            // extra parameters.
            this.extendedParameter.clear();
            if(extendedParameter != null){
                this.extendedParameter.putAll(extendedParameter);
            }
        }
    }
}
