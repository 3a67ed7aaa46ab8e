/*
 * Keeps one preloaded native express ad from the mediation SDK ready to show, and reports its life
 * cycle to the event tracker and to a single NativeAdListener. start checks the enable and preload
 * switches, works out the ad unit id and a target width, and creates a NativeAdImpl, whose
 * constructor loads at once or after the SDK config arrives. A successful load keeps the first
 * returned ad, wires its video, dislike and express listeners, and renders it; render success
 * publishes the view through getRenderView and isRenderViewAvailable. Each impression clears the
 * view and starts the next load, and each failed load retries, so loading resumes without another
 * call to start. All state lives in the singleton's fields, shared by the inner class and every
 * callback.
 */
package com.my.app.sdk.ad.cache;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.data.CommonData;
import com.my.common.utils.StringUtils;
import com.my.common.utils.UIUtils;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.listener.NativeAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A process-wide singleton; the context, sizes, ad object, listener and pricing fields below are
 * shared by every NativeAdImpl created through start and by all their SDK callbacks.
 */
public class NativeAdCache {
    private final static String AD_TYPE = "native";
    private final static String TAG = "NativeAdCache";
    /**
     * volatile so the created instance is visible across threads; getInstance also locks on the
     * class, so only one instance is ever created.
     */
    private volatile static NativeAdCache instance;
    private String adUnitId;
    private String adNetworkRitId;//广告网络广告位id
    private String adNetworkPlatformName;//广告平台名称
    /**
     * The pricing and network fields start null and are filled from the SDK's ecpm info after a
     * load, a render or a show; getBaseEvent adds only those that are set.
     */
    private String preEcpm;

    private Context context;
    private int width;
    private int height;
    /**
     * Express view of the last rendered ad; set on render success and set back to null on each
     * impression.
     */
    private View renderView;
    /**
     * True from a render success until the next load starts, which resets it to false.
     */
    private boolean renderViewAvailable;

    /**
     * Null before the first render success and again after each impression.
     */
    public View getRenderView() {
        return renderView;
    }

    public boolean isRenderViewAvailable() {
        return renderViewAvailable;
    }

    /**
     * Set true when a load returns an ad and false when render(ViewGroup) is called; an impression
     * leaves it unchanged.
     */
    private boolean cache;

    public static synchronized NativeAdCache getInstance() {
            if (instance == null) {
                instance = new NativeAdCache();
            }
        return instance;
    }

    /**
     * The ad kept from the latest successful load; only a new load that returns ads replaces it,
     * so it still points at a shown ad while the next load is pending.
     */
    private GMNativeAd gmNativeAd;

    /**
     * One listener for all events; both the outer setListener and NativeAdImpl.setListener write
     * this field, and every callback checks it for null.
     */
    private NativeAdListener listener;

    /**
     * Writes a framed block with the current unit, platform, network id, price and the given
     * message at error level, which is how load timing reaches logcat.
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

    public boolean isCache() {
        return cache;
    }

    /**
     * Created by start only when the ad unit id is non-null; otherwise it keeps whatever an
     * earlier start left, or null.
     */
    private NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing but log when native ads or their preloading are switched off. Each call that
     * passes the checks makes a new NativeAdImpl and therefore a new load chain, while earlier
     * chains keep writing the same fields.
     */
    public void start(Context context) {

        AppLogUtils.log(TAG, "start");
        AppLogUtils.log(TAG, "广告:" + CommonData.getInstance().getAdEnabled(AdType.NATIVE));
        AppLogUtils.log(TAG, "预加载:" + CommonData.getInstance().getAdPreloadingEnabled(AdType.NATIVE));
        if (CommonData.getInstance().getAdEnabled(AdType.NATIVE) && CommonData.getInstance().getAdPreloadingEnabled(AdType.NATIVE)) {
            this.context = context;
            // The fixed second argument selects which configured native unit is used; a null
            // result leaves nativeAd unset.
            adUnitId = AdUnitIdUtils.getInstance().getAdUnitId(
                    AdType.NATIVE,
                    "缓冲"
            );

            // Target width in pixels is the screen width less 20 dp; for example a 1080 px screen
            // on which 20 dp is 60 px gives 1020 px, which loadAd converts back to dp for the
            // slot.
            width = UIUtils.getScreenWidth(context) - UIUtils.dip2px(context,20);
            // A height of 0 is passed on to setImageAdSize; the rendered size arrives later in
            // onRenderSuccess.
            height = 0;

            AppLogUtils.log(TAG, "adUnitId:" + adUnitId);
            AppLogUtils.log(TAG, "width:" + width);
            AppLogUtils.log(TAG, "height:" + height);

            if (!(StringUtils.isNull(adUnitId))) {
                nativeAd = new NativeAdImpl();
            }
        } else {
            AppLogUtils.log(TAG, "广告未开启，或者预加载未开启");
        }
    }

    /**
     * Non-static, so it reads and writes the outer singleton's fields; it keeps only its own
     * config callback and extended event parameters.
     */
    public class NativeAdImpl implements NativeAd {

        /**
         * Registered by the constructor when the SDK config has not loaded yet; configLoad then
         * starts the first load.
         */
        private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                AppLogUtils.log(TAG, "配置加载成功");
                loadAd();
            }
        };

        /**
         * Field initializers, including extendedParameter, run before this body, so the maps
         * loadAd and getBaseEvent use already exist when the load starts here.
         */
        public NativeAdImpl() {
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd();
            } else {
                // wait for the mediation config before loading
                GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
            }
        }

        /**
         * Reads the same shared flag as the outer accessor.
         */
        @Override
        public boolean isRenderViewAvailable() {
            return renderViewAvailable;
        }

        /**
         * Builds a fresh map for every event: category and ad type always, then each id, price and
         * platform only when it is non-null.
         */
        private Map<String, Object> getBaseEvent(String category) {
            Map<String, Object> map = new HashMap<>();
            map.put("category", category);
            map.put("ad_type", AD_TYPE);
            if (!(StringUtils.isNull(adUnitId))) {
                map.put("group_ad_unit_id", adUnitId);
            }
            if (!(StringUtils.isNull(adNetworkRitId))) {
                map.put("child_ad_unit_id", adNetworkRitId);
            }
            if (!(StringUtils.isNull(preEcpm))) {
                map.put("pre_ecpm", preEcpm);
            }
            if (!(StringUtils.isNull(adNetworkPlatformName))) {
                map.put("ad_platform", adNetworkPlatformName);
            }
            // Extended parameters go in last and so override base keys; an extended "category" of
            // "x" would replace the event's category.
            map.putAll(extendedParameter);
            return map;
        }

        @Override
        public void setExtendedParameter(Map<String, Object> newMap) {
            extendedParameter.clear();
            if (newMap != null) {
                extendedParameter.putAll(newMap);
            }
        }

        private Map<String, Object> extendedParameter = new HashMap<>();

        @Override
        public View getRenderView() {
            return renderView;
        }

        /**
         * Starts one load request; called from the constructor, the config callback, after each
         * impression and after each failure.
         */
        private void loadAd() {
            AppLogUtils.log(TAG, "loadAd");

            // Marks the old view stale before the request, so isRenderViewAvailable reports false
            // until this load renders.
            renderViewAvailable = false;

            if (EventTrackSdk.getInstance().isEnabled()) {
                Map<String, Object> map = getBaseEvent("ad_load");
                EventTrackSdk.getInstance().track(map);
            }

            AppLogUtils.log(TAG, String.format("width px: %d", width));
            AppLogUtils.log(TAG, String.format("height px : %d", height));
            AppLogUtils.log(TAG, String.format("width dp: %d", UIUtils.px2dip(context, width)));
            AppLogUtils.log(TAG, String.format("height dp : %d", UIUtils.px2dip(context, height)));

            // A new loader for every request, built with the context stored by start.
            GMUnifiedNativeAd mTTAdNative = new GMUnifiedNativeAd(context, adUnitId);

            // The GDT logo box is 40 by 13 dp, pinned to the top right corner.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(context, 40),
                    UIUtils.dip2px(context, 13),
                    Gravity.TOP | Gravity.RIGHT);

            GMAdSlotGDTOption.Builder gmAdSlotGDTOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
                    .setNativeAdLogoParams(layoutParams);

            // Style type 1 and one ad per request; the image size is the start width and height
            // converted from px to dp.
            GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setGMAdSlotGDTOption(gmAdSlotGDTOptionBuilder.build())
                    .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                    .setAdStyleType(1)
                    .setImageAdSize(UIUtils.px2dip(context, width),
                            UIUtils.px2dip(context, height))
                    .setAdCount(1)

                    .build();

            // Captured before the request so both callbacks can log the elapsed milliseconds.
            long loadStartTime = System.currentTimeMillis();

            mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<GMNativeAd> list) {
                    AppLogUtils.log(TAG, "onLoaded");
                    long span = System.currentTimeMillis() - loadStartTime;
                    myLog("加载成功 用时:" + span);
                    // A null list reports load failure but, unlike onAdLoadedFail, starts no
                    // retry; an empty list reports nothing to the listener and starts nothing.
                    if (list != null) {
                        AppLogUtils.log(TAG, "onLoaded 广告个数 : " + list.size());
                        if (list.size() > 0) {

                            // Only the first ad is kept, matching setAdCount(1).
                            gmNativeAd = list.get(0);
                            cache = true;

                            // Price and network info are copied before the load success event is
                            // built, so that event carries them.
                            GMAdEcpmInfo best = gmNativeAd.getBestEcpm();
                            if (best != null) {
                                preEcpm = best.getPreEcpm();
                                adNetworkRitId = best.getAdNetworkRitId();
                                adNetworkPlatformName = best.getAdNetworkPlatformName();
                            }

                            if (EventTrackSdk.getInstance().isEnabled()) {
                                Map<String, Object> map = getBaseEvent("ad_load_succ");
                                EventTrackSdk.getInstance().track(map);
                            }

                            // Video events go only to the tracker, never to the listener.
                            gmNativeAd.setVideoListener(new GMVideoListener() {
                                @Override
                                public void onVideoStart() {
                                    AppLogUtils.log(TAG, "onVideoStart");
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_video_start");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onVideoPause() {
                                    AppLogUtils.log(TAG, "onVideoPause");
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_video_pause");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onVideoResume() {
                                    AppLogUtils.log(TAG, "onVideoResume");
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_video_resume");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onVideoCompleted() {
                                    AppLogUtils.log(TAG, "onVideoCompleted");
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_video_completed");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onVideoError(AdError adError) {
                                    AppLogUtils.log(TAG, "onVideoError" + adError.toString());
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_video_error");
                                        map.put("ad_error_message", adError.message);
                                        map.put("ad_error_code", adError.code);
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                // Progress updates are ignored.
                                @Override
                                public void onProgressUpdate(long current, long total) {

                                }
                            });

                            if (gmNativeAd.hasDislike() && context instanceof Activity) {
                                // The dislike dialog needs an Activity; an ad loaded for another
                                // context goes without the dislike callback.
                                gmNativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                                    @Override
                                    public void onSelected(int position, String value) {
                                        AppLogUtils.log(TAG, "onSelected position :" + position + " value:" + value);
                                        if (listener != null) {
                                            listener.onSelected();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        AppLogUtils.log(TAG, "onCancel");
                                    }

                                    @Override
                                    public void onRefuse() {
                                        AppLogUtils.log(TAG, "onRefuse");
                                    }

                                    @Override
                                    public void onShow() {
                                        // The dislike dialog opened; that is no impression of the
                                        // ad, which onAdShow reports.
                                    }
                                });
                            }

                            // These callbacks drive the consumer: render success publishes the
                            // view and an impression triggers the next preload.
                            gmNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                                @Override
                                public void onRenderFail(final View view, String msg, int code) {
                                    AppLogUtils.log(TAG, "onRenderFail msg: " + msg + " code : " + code);
                                    if (listener != null) {
                                        listener.onRenderFail();
                                    }
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_render_fail");
                                        map.put("ad_error_message", msg);
                                        map.put("ad_error_code", code);
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onRenderSuccess(float width, float height) {
                                    AppLogUtils.log(TAG, "onRenderSuccess  width : " + width + " height : " + height);

                                    // The show-time price replaces the load-time best price before
                                    // the listener and the tracker are told.
                                    GMAdEcpmInfo bestEcpm = gmNativeAd.getShowEcpm();
                                    if (bestEcpm != null) {
                                        preEcpm = bestEcpm.getPreEcpm();
                                        adNetworkRitId = bestEcpm.getAdNetworkRitId();
                                        adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
                                    }


                                    // renderView is set before the flag and before the listener
                                    // call, so a listener that reads getRenderView sees the new
                                    // view.
                                    renderView = gmNativeAd.getExpressView();

                                    renderViewAvailable = true;

                                    if (listener != null) {
                                        listener.onRenderSucc(renderView, width, height);
                                    }

                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_render_succ");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                }

                                @Override
                                public void onAdClick() {
                                    AppLogUtils.log(TAG, "onAdClick");
                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_click");
                                        EventTrackSdk.getInstance().track(map);
                                    }
                                    if (listener != null) {
                                        listener.onClick();
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    AppLogUtils.log(TAG, "onAdShow");

                                    // Price info is refreshed again so the show event reports the
                                    // ad that was actually shown.
                                    GMAdEcpmInfo bestEcpm = gmNativeAd.getShowEcpm();
                                    if (bestEcpm != null) {
                                        preEcpm = bestEcpm.getPreEcpm();
                                        adNetworkRitId = bestEcpm.getAdNetworkRitId();
                                        adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
                                    }

                                    if (EventTrackSdk.getInstance().isEnabled()) {
                                        Map<String, Object> map = getBaseEvent("ad_show");
                                        EventTrackSdk.getInstance().track(map);
                                    }

                                    if (listener != null) {
                                        listener.onShow();
                                    }
                                    // After an impression the view is dropped and a new load
                                    // starts at once, which also clears renderViewAvailable;
                                    // gmNativeAd stays the shown ad until that load returns.
                                    renderView = null;
                                    loadAd();
                                }
                            });

                            // Rendering starts as soon as the ad has loaded, without waiting for
                            // render(ViewGroup); the view comes back through onRenderSuccess.
                            gmNativeAd.render();

                            // The listener hears of the load only after all SDK listeners are set
                            // and rendering has been requested.
                            if (listener != null) {
                                listener.onLoadSucc();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                    }
                }

                @Override
                public void onAdLoadedFail(AdError adError) {
                    AppLogUtils.log(TAG, String.format("onAdLoadedFail : code:%d message:%s", adError.code, adError.message));
                    // Error code 20005 additionally logs the ad unit id that was requested.
                    if (adError.code == 20005) {
                        AppLogUtils.log(TAG, "adUnitId:" + adUnitId);
                    }

                    // Elapsed time counts from the request to this failure.
                    long span = System.currentTimeMillis() - loadStartTime;
                    myLog("加载失败 用时:" + span);


                    if (EventTrackSdk.getInstance().isEnabled()) {
                        Map<String, Object> map = getBaseEvent("ad_load_fail");
                        map.put("ad_error_code", adError.code);
                        map.put("ad_error_message", adError.message);
                        EventTrackSdk.getInstance().track(map);
                    }
                    if (listener != null) {
                        listener.onLoadFail();
                    }
                    // A positive preload interval makes the retry wait that many milliseconds on a
                    // new thread, which then hands it to the main thread. With zero or less, the
                    // retry runs at once in this callback. A load that keeps failing then loops
                    // with no delay and no retry limit.
                    if (CommonData.getInstance().getAdPreloadingIntervals(AdType.NATIVE) > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(CommonData.getInstance().getAdPreloadingIntervals(AdType.NATIVE));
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
                    } else {
                        loadAd();
                    }
                }
            });
        }

        @Override
        public void setListener(NativeAdListener listener) {
            // Writes the outer field, so it has the same effect as NativeAdCache.setListener.
            NativeAdCache.this.listener = listener;
        }

        /**
         * False until some load has returned an ad; after that it defers to the SDK's readiness of
         * the kept ad.
         */
        @Override
        public boolean isReady() {
            return gmNativeAd != null && gmNativeAd.isReady();
        }

        /**
         * The ViewGroup argument is not used; this renders the kept ad again and clears the cache
         * flag, and does nothing if no ad has loaded yet.
         */
        @Override
        public void render(ViewGroup viewGroup) {
            if (gmNativeAd != null) {
                gmNativeAd.render();
                cache = false;
            }
        }

        /**
         * Returns the same shared flag as the outer isCache.
         */
        @Override
        public boolean isCache() {
            return cache;
        }
    }
}
