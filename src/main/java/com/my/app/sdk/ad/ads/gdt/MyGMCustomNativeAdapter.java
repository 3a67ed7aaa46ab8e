/*
 * Connects a native ad slot from the msdk mediation layer to GDT native ads. load moves the work
 * to a background thread, reads the network slot id and then picks either the unified
 * (self-rendered) path or the express (template) path; each path asks GDT for one ad. Every loaded
 * item is wrapped, given a bidding price when client bidding is on, and handed back through
 * callLoadSuccess, while errors go to callLoadFail. In express mode a view-to-wrapper map, filled
 * when ads load, sends later render, exposure, click and close callbacks to the wrapper built for
 * that view.
 */
package com.my.app.sdk.ad.ads.gdt;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppThreadPoolUtils;
import com.my.common.utils.StringUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGMCustomNativeAdapter extends GMCustomNativeAdapter {
    private static final String TAG = "MyGMCustomNativeAdapter";
    /**
     * Written from the background runnable in load, before either GDT loader is built;
     * getBaseEvent adds it only when StringUtils.isNull reports it present.
     */
    private String adUnitId;

    private int ecpm;
    private String AD_PLATFORM = "GDT";
    /**
     * Builds a new mutable map on each call with category, platform, ecpm and client-bidding flag,
     * so a caller can add its own keys without affecting other events.
     */
    private Map<String, Object> getBaseEvent(String category) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("ad_platform", AD_PLATFORM);
        map.put("ecpm", ecpm);
        map.put("client_bidding", isClientBidding());
        if (!StringUtils.isNull(adUnitId)) {
            map.put("ad_unit_id", adUnitId);
        }
        return map;
    }

    @Override
    public void load(Context context, GMAdSlotNative gmAdSlotNative, GMCustomServiceConfig gmCustomServiceConfig) {
        // Everything below runs on a pool thread, so the SDK loaders, their listeners and the
        // adUnitId write all happen off the caller's thread.
        AppThreadPoolUtils.getInstance().runSubThread(new Runnable() {
            @Override
            public void run() {
                String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
                adUnitId = adnNetworkSlotId;
                // isNativeAd is tested first, so if both render flags were true the unified path
                // would be taken.
                if (isNativeAd()) {
                    AppLogUtils.log(TAG, "自渲染");
                    NativeUnifiedAD adManager = new NativeUnifiedAD(context, adUnitId, new NativeADUnifiedListener() {
                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> list) {
                            AppLogUtils.log(TAG, "onADLoaded");
                            List ads = new ArrayList<>();
                            for (NativeUnifiedADData data : list) {
                                // Each GDT data item becomes its own wrapper, so the list passed
                                // to callLoadSuccess has one entry per item GDT returned.
                                GdtNativeAd ad = new GdtNativeAd(context, data, gmAdSlotNative);
                                if (isClientBidding()) {
                                    // This local shadows the ecpm field, so the field is left
                                    // untouched; a negative price is clamped, e.g. -1 from GDT
                                    // becomes a bidding price of 0.0.
                                    double ecpm = data.getECPM();
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    AppLogUtils.log(TAG, "ecpm:" + ecpm);
                                    ad.setBiddingPrice(ecpm);
                                }
                                ads.add(ad);
                            }
                            callLoadSuccess(ads);
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // A null error still ends the load, reported as code -1 with message
                            // "no ad".
                            if (adError != null) {
                                AppLogUtils.log(TAG,"onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                            } else {
                                callLoadFail(new GMCustomAdError(-1, "no ad"));
                            }
                        }
                    });
                    //设置本次拉取的视频广告，从用户角度看到的视频时长
                    adManager.setMaxVideoDuration(gmAdSlotNative.getGMAdSlotGDTOption().getGDTMaxVideoDuration());
                    // Both duration limits come from the slot's GDT option and are set before
                    // loadData so they apply to this fetch.
                    adManager.setMinVideoDuration(gmAdSlotNative.getGMAdSlotGDTOption().getGDTMinVideoDuration());
                    //拉取广告，参数为拉取广告的条数
                    adManager.loadData(1);
                } else if (isExpressRender()) {
                    AppLogUtils.log(TAG, "模板");

                    // The size is worked out once per load from the slot width, see getAdSize.
                    NativeExpressAD mADManager = new NativeExpressAD(context, getAdSize(gmAdSlotNative), adUnitId, new NativeExpressAD.NativeExpressADListener() {

                        // Owned by this one listener instance, so it only holds views from this
                        // load; a callback for a view not in the map is ignored.
                        private Map<NativeExpressADView, GdtNativeExpressAd> mListenerMap = new HashMap<>();

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            AppLogUtils.log(TAG, "onADLoaded");
                            List ads = new ArrayList<>();
                            for (NativeExpressADView view : list) {
                                GdtNativeExpressAd ad = new GdtNativeExpressAd(view, gmAdSlotNative);
                                if (isClientBidding()) {
                                    double ecpm = view.getECPM();
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    AppLogUtils.log(TAG, "ecpm:" + ecpm);
                                    ad.setBiddingPrice(ecpm);
                                }
                                // The entry is stored before callLoadSuccess so render and
                                // exposure callbacks that arrive later can find their wrapper.
                                mListenerMap.put(view, ad);
                                ads.add(ad);
                            }
                            callLoadSuccess(ads);
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            AppLogUtils.log(TAG, "onRenderFail");
                            GdtNativeExpressAd listener = mListenerMap.get(nativeExpressADView);
                            if (listener != null) {
                                listener.callNativeRenderFail(nativeExpressADView, "render fail", -1);
                            }
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView view) {
                            AppLogUtils.log(TAG, "onRenderSuccess");
                            GdtNativeExpressAd listener = mListenerMap.get(view);
                            if (listener != null) {
                                listener.callNativeRenderSuccess(-1f, -2f);
                            }
                        }

                        @Override
                        public void onADExposure(NativeExpressADView view) {
                            AppLogUtils.log(TAG, "onADExposure");
                            GdtNativeExpressAd listener = mListenerMap.get(view);
                            if (listener != null) {
                                listener.callNativeAdShow();
                            }
                        }

                        @Override
                        public void onADClicked(NativeExpressADView view) {
                            AppLogUtils.log(TAG, "onADClicked");
                            GdtNativeExpressAd listener = mListenerMap.get(view);
                            if (listener != null) {
                                listener.callNativeAdClick();
                            }
                        }

                        @Override
                        public void onADClosed(NativeExpressADView view) {
                            AppLogUtils.log(TAG, "onADClosed");
                            GdtNativeExpressAd listener = mListenerMap.get(view);
                            if (listener != null) {
                                listener.onDestroy();
                            }
                            // Removal runs whether or not a wrapper was found, so a closed view no
                            // longer gets any callbacks routed to it.
                            mListenerMap.remove(view);
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            AppLogUtils.log(TAG, "onADLeftApplication");
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            if (adError != null) {
                                AppLogUtils.log(TAG,"onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                            } else {
                                callLoadFail(new GMCustomAdError(-1, "no ad"));
                            }
                        }
                    });
                    // Requests a single template ad, matching the one-ad request on the unified
                    // path.
                    mADManager.loadAD(1);
                } else{
                    // With neither render mode set, this branch only logs: nothing is loaded and
                    // neither callLoadSuccess nor callLoadFail is called.
                    AppLogUtils.log(TAG, "其他类型");
                    //暂不支持其他类型
                }
            }
        });
    }





    /**
     * Returns a size in dp; by default it is full width with automatic height. A positive slot
     * width replaces the width, truncated to int, e.g. 320.7 becomes 320, while 0 or a negative
     * width keeps FULL_WIDTH.
     */
    private ADSize getAdSize(GMAdSlotNative adSlotNative) {
        //设置广告宽高  单位:dp
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流尺寸;
        float width = adSlotNative.getWidth();
        if (width > 0) {
            adSize = new ADSize((int) width, ADSize.AUTO_HEIGHT);
        }
        return adSize;
    }

    /**
     * Decides in both load paths whether a GDT price is read and attached to each wrapper.
     */
    public boolean isClientBidding() {
        // 1 表示客户端竞价
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean winNotifySupport, double winECPMByNotify, int secondaryECPMByLoss, Map<String, Object> extra) {
        // Only delegates to the base class; no GDT-side action is taken here.
        super.receiveBidResult(winNotifySupport, winECPMByNotify, secondaryECPMByLoss, extra);
    }

}
