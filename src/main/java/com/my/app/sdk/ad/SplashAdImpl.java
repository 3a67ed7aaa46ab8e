/*
 * Wraps a mediation SDK splash ad behind the app's SplashAd interface and reports its load and
 * display events in two places: the caller's listener, and the event tracking SDK when tracking is
 * enabled. The constructor either loads at once or registers a config callback that runs loadAd
 * once the SDK's settings arrive. loadAd builds the slot, attaches the display and mini-window
 * listeners, then starts the load. Load and show callbacks refresh the ecpm fields that
 * getBaseEvent copies into every tracked event. isReady returns false until loadAd has created the
 * ad object.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashMinWindowListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.SplashAdListener;

import java.util.HashMap;
import java.util.Map;

public class SplashAdImpl implements SplashAd {

    /**
     * Created only inside loadAd, so it stays null while the mediation config is still loading;
     * isReady checks for that.
     */
    GMSplashAd gmSplashAd;
    private static final String TAG = "SplashAdImpl";
    private static final String AD_TYPE = "splash";
    private Context context;
    private String adUnitId;
    private int width, height;
    SplashAdListener listener;
    int timeOut;

    /**
     * Filled from the best ecpm on load success and overwritten from the shown ad's ecpm on show,
     * then read by getBaseEvent; events tracked before load success carry none of these keys.
     */
    String preEcpm, adNetworkRitId, adNetworkPlatformName;

    /**
     * The context must be an Activity because loadAd casts it. All fields are assigned before the
     * config check because loadAd may run synchronously here and reads them. When the config is
     * not ready, loading is deferred to gmSettingConfigCallback.
     */
    public SplashAdImpl(Context context, String adUnitId, int width, int height, int timeOut, SplashAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
        this.listener = listener;
        this.timeOut = timeOut;
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    /**
     * Builds the shared tracking payload and returns a new mutable map that callers extend with
     * event-specific keys. Each optional key is added only when StringUtils.isNull rejects its
     * value. For example, the first ad_load event holds only category, ad_type and
     * group_ad_unit_id, because no ecpm info exists yet.
     */
    final Map<String,Object> getBaseEvent(String category) {
        Map<String,Object> map = new HashMap<>();
        map.put("category", category);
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
        return map;
    }

    /**
     * Registered only when the config was not ready at construction, and starts the load once the
     * SDK reports its settings loaded.
     */
    private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AppLogUtils.log(TAG, "配置加载成功");
            //配置加载完成后，可加载广告
            loadAd();
        }
    };

    /**
     * Tracks ad_load, builds the splash slot from the stored size and timeout, and creates a new
     * GMSplashAd. It attaches the listeners before calling loadAd, so every result is routed
     * through them.
     */
    private void loadAd() {

        AppLogUtils.log(TAG, "loadAd");

        if (EventTrackSdk.getInstance().isEnabled()) {
            Map<String, Object> map = getBaseEvent("ad_load");
            EventTrackSdk.getInstance().track(map);
        }

        // Fixed identifiers for the network request, passed together with the slot to the load
        // call.
        PangleNetworkRequestInfo gmNetworkRequestInfo = new PangleNetworkRequestInfo("5358268", "887831014");
        GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(width, height)
                .setTimeOut(timeOut)
                .setBidNotify(true)
                //是否支持开屏点击扭动功能
                .setSplashShakeButton(true)
                .build();
        // Casting here throws ClassCastException if the constructor received a Context that is not
        // an Activity.
        gmSplashAd = new GMSplashAd((Activity) context, adUnitId);

        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                AppLogUtils.log(TAG, "onAdClicked");
                if (listener != null) {
                    listener.onClick();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_click");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onAdShow() {
                AppLogUtils.log(TAG, "onAdShow");

                // Reads the ecpm of the ad actually shown, so the show, click, skip and close
                // events describe that ad rather than the load-time best bid.
                GMAdEcpmInfo ecpmInfo = gmSplashAd.getShowEcpm();
                if (ecpmInfo != null) {
                    preEcpm = ecpmInfo.getPreEcpm();
                    adNetworkRitId = ecpmInfo.getAdNetworkRitId();
                    adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
                }

                if (listener != null) {
                    listener.onShow();
                }

                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_show");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                AppLogUtils.log(TAG, String.format("onAdShowFail code : %d  message : %s", adError.code, adError.message));

                if (listener != null) {
                    listener.onShowFail();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_show_fail");
                    // Error details are added to the base payload only for failure events.
                    map.put("ad_error_message", adError.message);
                    map.put("ad_error_code", adError.code);
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onAdSkip() {
                AppLogUtils.log(TAG, "onAdSkip");
                if (listener != null) {
                    listener.onSkip();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_skip");
                    EventTrackSdk.getInstance().track(map);
                }
            }

            @Override
            public void onAdDismiss() {
                AppLogUtils.log(TAG, "onAdDismiss");
                if (listener != null) {
                    // Dismissal reaches the listener as onCLose and is tracked as ad_close.
                    listener.onCLose();
                }
                if (EventTrackSdk.getInstance().isEnabled()) {
                    Map<String, Object> map = getBaseEvent("ad_close");
                    EventTrackSdk.getInstance().track(map);
                }
            }
        });

        // Both mini-window callbacks only log.
        gmSplashAd.setMinWindowListener(new GMSplashMinWindowListener() {
            //当开屏广告进入小窗模式时的回调，用于开发者调试当前的开屏广告视图窗口参数等
            @Override
            public void onMinWindowStart() {
                AppLogUtils.log(TAG, "onMinWindowStart");
            }

            //小窗模式播放结束的回调
            @Override
            public void onMinWindowPlayFinish() {
                AppLogUtils.log(TAG, "onMinWindowPlayFinish");
            }
        });

        //load
        AppLogUtils.log(TAG, "gmNetworkRequestInfo not null");

        // Starts the load with the slot, request info and callback; results arrive through the
        // load callbacks below.
        gmSplashAd.loadAd(
                gmAdSlotSplash
                , gmNetworkRequestInfo
                , new GMSplashAdLoadCallback() {
                    @Override
                    public void onSplashAdLoadFail(AdError adError) {

                        AppLogUtils.log(TAG, "onSplashAdLoadFail:" + adError.toString());

                        if (listener != null) {
                            listener.onLoadFail();
                        }
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> map = getBaseEvent("ad_load_fail");
                            map.put("ad_error_code", adError.code);
                            map.put("ad_error_message", adError.message);
                            EventTrackSdk.getInstance().track(map);
                        }
                    }

                    @Override
                    public void onSplashAdLoadSuccess() {
                        AppLogUtils.log(TAG, "onSplashAdLoadSuccess");

                        // Fields are updated before the listener and the tracker run, so the
                        // ad_load_succ event already carries the winning ecpm, ad unit and
                        // platform.
                        GMAdEcpmInfo ecpmInfo = gmSplashAd.getBestEcpm();
                        if (ecpmInfo != null) {
                            preEcpm = ecpmInfo.getPreEcpm();
                            adNetworkRitId = ecpmInfo.getAdNetworkRitId();
                            adNetworkPlatformName = ecpmInfo.getAdNetworkPlatformName();
                        }

                        if (listener != null) {
                            listener.onLoadSucc();
                        }
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> map = getBaseEvent("ad_load_succ");
                            EventTrackSdk.getInstance().track(map);
                        }
                    }

                    @Override
                    public void onAdLoadTimeout() {
                        AppLogUtils.log(TAG, "onAdLoadTimeout");
                        if (listener != null) {
                            listener.onTimeout();
                        }
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> map = getBaseEvent("ad_load_timeout");
                            // Timeout events also record the configured timeout value.
                            map.put("time_out", timeOut);
                            EventTrackSdk.getInstance().track(map);
                        }
                    }
                });
    }

    @Override
    public void show(ViewGroup viewGroup) {
        // gmSplashAd exists only after loadAd has run, which isReady reports.
        gmSplashAd.showAd(viewGroup);
    }

    @Override
    public boolean isReady() {
        // False before loadAd has created the ad; after that it defers to the SDK's own readiness.
        return gmSplashAd != null && gmSplashAd.isReady();
    }
}
