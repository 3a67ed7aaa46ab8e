/*
 * Wraps a mediation-SDK express native ad behind the app's NativeAd interface: it requests one ad
 * sized from pixel dimensions, renders it, exposes the rendered view, and passes load, render,
 * click, show and dislike events to a NativeAdListener while sending tracking events. Loading
 * starts from the constructor, either at once or through a config callback, and starts again after
 * every impression, so one instance keeps cycling through load, render and show. The load callback
 * stores the ad and the winning network's price, unit and platform in fields that getBaseEvent
 * copies into each tracking map. The render and show callbacks overwrite those fields with the
 * shown ad's values. The cache and renderViewAvailable flags are cleared at the start of each load
 * and set again by the callbacks.
 */
package com.my.app.sdk.ad;

import android.app.Activity;
import android.content.Context;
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
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;
import com.my.common.utils.UIUtils;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.listener.NativeAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdImpl implements NativeAd {

    private static final String TAG = "NativeAdImpl";
    private static final String AD_TYPE = "native";
    private String adUnitId; // ad id
    private Context context; // activity context
    private NativeAdListener listener; // ad listener
    /**
     * Comes from getBestEcpm after a load and is replaced by getShowEcpm on render and show. It
     * stays null until a load returns price info, and getBaseEvent leaves pre_ecpm out while
     * StringUtils.isNull holds for it. If a later ad reports no info, the values from the earlier
     * ad remain.
     */
    private String preEcpm; // adNetwork real price
    // adNetwork id
    private String adNetworkRitId;
    // adNetwork name
    private String adNetworkPlatformName;
    /**
     * Width and height are in pixels. loadAd turns them into dp with UIUtils.px2dip for the slot's
     * image size and logs both forms.
     */
    private int width;
    private int height;
    /**
     * The most recently loaded ad, replaced on each successful load. It is null until the first
     * success, which is why isReady and render check it first.
     */
    private GMNativeAd gmNativeAd;
    /**
     * True from a successful load that returned at least one ad until the next loadAd call clears
     * it.
     */
    private boolean cache = false;
    /**
     * Runs loadAd when the mediation settings report as loaded. The constructor registers it when
     * the config is not loaded yet.
     */
    private GMSettingConfigCallback gmSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            AppLogUtils.log(TAG, "配置加载成功");
            loadAd();
        }
    };
    /**
     * Copied into every tracking event last. Because putAll overwrites, a key here such as
     * "category" would replace the base value in each event.
     */
    private Map<String, Object> extendedParameter = new HashMap<>();
    /**
     * Set only in onRenderSuccess and cleared by loadAd. Since onAdShow calls loadAd, it falls
     * back to false after each impression until the next ad renders.
     */
    private boolean renderViewAvailable = false;
    private View renderView;
    /**
     * The listener may be null, and each callback checks it before use. The dislike callback is
     * only attached when context is an Activity.
     */
    public NativeAdImpl(Context context, String adUnitId, int width, int height, NativeAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.width = width;
        this.height = height;
        // Loads at once when the mediation config is ready; otherwise the registered callback loads
        // once it arrives.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(gmSettingConfigCallback);
        }
    }

    @Override
    public void setExtendedParameter(Map<String, Object> extendedParameter) {
        // Replaces the extras rather than merging them, and null simply clears them. Events
        // already sent keep their old values; only later events see the new map.
        this.extendedParameter.clear();
        if (extendedParameter != null) {
            this.extendedParameter.putAll(extendedParameter);
        }
    }

    @Override
    public boolean isRenderViewAvailable() {
        return renderViewAvailable;
    }

    @Override
    public View getRenderView() {
        return renderView;
    }


    @Override
    public boolean isCache() {
        return cache;
    }

    /**
     * Builds a fresh map on each call, so callers can add error keys without touching other
     * events. For example, before any load succeeds, with adUnitId "u1" and no extras, the map is
     * {category: ad_load, ad_type: native, group_ad_unit_id: u1}.
     */
    private Map<String, Object> getBaseEvent(String category) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("category", category);
        eventMap.put("ad_type", AD_TYPE);
        if (!StringUtils.isNull(adUnitId)) {
            eventMap.put("group_ad_unit_id", adUnitId);
        }
        if (!StringUtils.isNull(adNetworkRitId)) {
            eventMap.put("child_ad_unit_id", adNetworkRitId);
        }
        if (!StringUtils.isNull(preEcpm)) {
            eventMap.put("pre_ecpm", preEcpm);
        }
        if (!StringUtils.isNull(adNetworkPlatformName)) {
            eventMap.put("ad_platform", adNetworkPlatformName);
        }
        eventMap.putAll(extendedParameter);
        return eventMap;
    }

    /**
     * Called from the constructor, the config callback and onAdShow. Each call resets the state
     * flags, tracks ad_load, and builds a new GMUnifiedNativeAd that requests a single express ad.
     * Results arrive only through the load callback, so the caller gets no return value.
     */
    private void loadAd() {
        cache = false;
        renderViewAvailable = false;
        AppLogUtils.log(TAG, "loadAd");
        if (EventTrackSdk.getInstance().isEnabled()) {
            Map<String, Object> eventMap = getBaseEvent("ad_load");
            EventTrackSdk.getInstance().track(eventMap);
        }
        AppLogUtils.log(TAG, String.format("width px: %d , height px : %d", width, height));
        AppLogUtils.log(TAG, String.format("width dp: %d , height dp : %d ", UIUtils.px2dip(context, width), UIUtils.px2dip(context, height)));
        GMUnifiedNativeAd gmUnifiedNativeAd = new GMUnifiedNativeAd(context, adUnitId);
        // Places one network's ad logo box, 40 by 13 dp, in the top-right corner. It is handed
        // over through that network's slot option builder.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(UIUtils.dip2px(context, 40.0F),
                UIUtils.dip2px(context, 13.0F),
                Gravity.RIGHT | Gravity.TOP);
        GMAdSlotGDTOption.Builder gdtBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(logoParams);
        // Every request uses the same slot: per-network options, an image size in dp taken from
        // the pixel fields, and a count of one, so the load callback only ever uses the first ad.
        gmUnifiedNativeAd.loadAd(new GMAdSlotNative.Builder()
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setGMAdSlotGDTOption(gdtBuilder.build())
                        .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                        .setAdStyleType(1) // express ad
                        .setImageAdSize(UIUtils.px2dip(context, width), UIUtils.px2dip(context, height))
                        .setAdCount(1)
                        .build(),
                new GMNativeAdLoadCallback() {
                    @Override
                    public void onAdLoaded(List<GMNativeAd> ads) {
                        AppLogUtils.log(TAG, "onLoaded");
                        // A null list is reported to the listener as a load failure, without a
                        // tracking event.
                        if (ads != null) {
                            AppLogUtils.log(TAG, "onLoaded :" + ads.size());
                            if (ads.size() > 0) {
                                cache = true;
                                // Keeps the ad in a field because the render, show and isReady
                                // paths all read it later.
                                gmNativeAd = ads.get(0);
                                // Takes the bidding winner's price and identifiers before
                                // ad_load_succ is tracked, so that event already carries them.
                                GMAdEcpmInfo bestEcpm = gmNativeAd.getBestEcpm();
                                if (bestEcpm != null) {
                                    preEcpm = bestEcpm.getPreEcpm();
                                    adNetworkRitId = bestEcpm.getAdNetworkRitId();
                                    adNetworkPlatformName = bestEcpm.getAdNetworkPlatformName();
                                }
                                if (EventTrackSdk.getInstance().isEnabled()) {
                                    Map<String, Object> eventMap = getBaseEvent("ad_load_succ");
                                    EventTrackSdk.getInstance().track(eventMap);
                                }
                                // Each video callback only tracks an event and never calls the
                                // listener. Progress updates are ignored.
                                gmNativeAd.setVideoListener(new GMVideoListener() {
                                    @Override
                                    public void onVideoStart() {
                                        AppLogUtils.log(TAG, "onVideoStart");
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_video_start");
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                    }

                                    @Override
                                    public void onVideoPause() {
                                        AppLogUtils.log(TAG, "onVideoPause");
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_video_pause");
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                    }

                                    @Override
                                    public void onVideoResume() {
                                        AppLogUtils.log(TAG, "onVideoResume");
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_video_resume");
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                    }

                                    @Override
                                    public void onVideoCompleted() {
                                        AppLogUtils.log(TAG, "onVideoCompleted");
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_video_completed");
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                    }

                                    @Override
                                    public void onVideoError(AdError error) {
                                        AppLogUtils.log(TAG, "onVideoError" + error.toString());
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_video_error");
                                            // Error details are added to this event's own map, so
                                            // other events do not get these keys.
                                            eventMap.put("ad_error_message", error.message);
                                            eventMap.put("ad_error_code", error.code);
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                    }

                                    @Override
                                    public void onProgressUpdate(long current, long duration) {
                                    }
                                });
                                if (gmNativeAd.hasDislike() && context instanceof Activity) {
                                    // The dislike dialog needs an Activity; an ad loaded for
                                    // another context goes without the dislike callback.
                                    gmNativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                                        @Override
                                        public void onSelected(int position, String value) {
                                            // 用户选择不喜欢原因后，通知listener
                                            AppLogUtils.log(TAG, "onSelected position :" + position + " value:" + value);
                                            if (listener != null) {
                                                listener.onSelected();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onRefuse() {
                                        }

                                        @Override
                                        public void onShow() {
                                            // The dislike dialog opened; that is no impression of
                                            // the ad, which onAdShow reports.
                                        }
                                    });
                                }
                                // Render results, clicks and impressions come through this
                                // listener. Each callback reads the shared fields, so it reports
                                // the ad that is current when it fires.
                                gmNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        AppLogUtils.log(TAG, "onRenderFail msg: " + msg + " code : " + code);
                                        if (listener != null) {
                                            // The listener is told about the failure before
                                            // tracking. renderView and renderViewAvailable keep
                                            // the values from the last reset.
                                            listener.onRenderFail();
                                        }
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_render_fail");
                                            eventMap.put("ad_error_message", msg);
                                            eventMap.put("ad_error_code", code);
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                    }

                                    @Override
                                    public void onRenderSuccess(float width, float height) {
                                        AppLogUtils.log(TAG, "onRenderSuccess  width : " + width + " height : " + height);
                                        // Switches the tracked price data from the best-bid values
                                        // to those of the ad actually rendered, before
                                        // ad_render_succ is sent.
                                        GMAdEcpmInfo showEcpm = gmNativeAd.getShowEcpm();
                                        if (showEcpm != null) {
                                            preEcpm = showEcpm.getPreEcpm();
                                            adNetworkRitId = showEcpm.getAdNetworkRitId();
                                            adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                                        }
                                        // Stores the express view so that getRenderView can return
                                        // it later. The listener gets the same view directly in
                                        // onRenderSucc.
                                        renderView = gmNativeAd.getExpressView();
                                        renderViewAvailable = true;
                                        if (listener != null) {
                                            listener.onRenderSucc(gmNativeAd.getExpressView(), width, height);
                                        }
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_render_succ");
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                    }

                                    @Override
                                    public void onAdClick() {
                                        AppLogUtils.log(TAG, "onAdClick");
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_click");
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                        // The click is tracked before the listener is called, the
                                        // reverse of the order used for a render failure.
                                        if (listener != null) {
                                            listener.onClick();
                                        }
                                    }

                                    @Override
                                    public void onAdShow() {
                                        AppLogUtils.log(TAG, "onAdShow");
                                        // Refreshes the price fields from the shown ad so that
                                        // ad_show reports the network that earned the impression.
                                        GMAdEcpmInfo showEcpm = gmNativeAd.getShowEcpm();
                                        if (showEcpm != null) {
                                            preEcpm = showEcpm.getPreEcpm();
                                            adNetworkRitId = showEcpm.getAdNetworkRitId();
                                            adNetworkPlatformName = showEcpm.getAdNetworkPlatformName();
                                        }
                                        if (EventTrackSdk.getInstance().isEnabled()) {
                                            Map<String, Object> eventMap = getBaseEvent("ad_show");
                                            EventTrackSdk.getInstance().track(eventMap);
                                        }
                                        if (listener != null) {
                                            listener.onShow();
                                        }
                                        // 显示后重新请求广告
                                        renderView = null;
                                        // Starts the next request right away. This clears cache
                                        // and renderViewAvailable, and on success replaces
                                        // gmNativeAd, so isReady and getRenderView then describe
                                        // the new ad rather than the one just shown.
                                        loadAd();
                                    }
                                });

                                // All listeners are attached before render, so its outcome reaches
                                // the callbacks set above. onLoadSucc follows the render request,
                                // which means the listener may see it before or after
                                // onRenderSucc.
                                gmNativeAd.render();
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
                        //加载广告失败的回调
                        AppLogUtils.log(TAG, String.format("onAdLoadedFail : code:%d message:%s", adError.code, adError.message));
                        if (adError.code == 44406) {
                            AppLogUtils.log(TAG, "adUnitId : " + adUnitId);
                        }
                        // The failure event also carries the price fields from any earlier
                        // successful load, because those fields are not cleared here.
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> eventMap = getBaseEvent("ad_load_fail");
                            eventMap.put("ad_error_code", adError.code);
                            eventMap.put("ad_error_message", adError.message);
                            EventTrackSdk.getInstance().track(eventMap);
                        }
                        // After a failure nothing retries; a new load only starts through another
                        // onAdShow or a new instance.
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                    }
                });
    }

    @Override
    public void setListener(NativeAdListener listener) {
        // Callbacks read this field when they fire, so a replacement listener receives all events
        // after this call, including those of a load already in progress.
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        // False before the first successful load. After that it depends on the SDK's own readiness
        // for the latest ad.
        return gmNativeAd != null && gmNativeAd.isReady();
    }

    @Override
    public void render(ViewGroup viewGroup) {
        if (gmNativeAd != null) {
            gmNativeAd.render();
        }
    }
}
