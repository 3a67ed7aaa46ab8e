/*
 * Requests a native ad from KsAdSDK, using the slot id parsed as a numeric position id. The first
 * returned ad is kept in ksNativeAd, and receiveBidResult later passes a winning price back to it.
 * Errors become mediation load failures that carry the SDK's code and message.
 */
package com.my.app.sdk.ad.ads.kuaishou;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.my.app.utils.AppLogUtils;

import java.util.List;
import java.util.Map;

/**
 * Loads a Kuaishou native ad; a loaded ad is stored but not reported to the mediation layer, a
 * failure is.
 */
public class MyGMCustomNativeAdapter extends GMCustomNativeAdapter {
    private static final String TAG = "MyGMCustomNativeAdapter";
    private KsNativeAd ksNativeAd;

    @Override
    public void load(Context context, GMAdSlotNative gmAdSlotNative, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG, "adnNetworkSlotId : " + adnNetworkSlotId);
        // A null slot id returns without any mediation callback.
        if (adnNetworkSlotId == null)
            return;
        // A slot id that is not a decimal number makes Long.valueOf throw NumberFormatException
        // here.
        long posId = Long.valueOf(adnNetworkSlotId);
        //调用快手SDK的原生广告加载接口
        KsAdSDK.getLoadManager().loadNativeAd(
                new KsScene.Builder(posId) .build(), new KsLoadManager.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        AppLogUtils.log(TAG, String.format("onError : code:%d,message:%s", code, message));
                        callLoadFail(new GMCustomAdError(code, message));
                    }

                    @Override
                    public void onNativeAdLoad(List<KsNativeAd> list) {
                        // Only the first ad is kept; a null or empty list leaves ksNativeAd as it
                        // was.
                        if (list != null && list.size() > 0) {
                            // load success
                            ksNativeAd = list.get(0);
                            int ecpm = ksNativeAd.getECPM();
                            if (isClientBidding()) {

                            } else {

                            }
                        }
                    }
                }
        );
    }

    /**
     * True when getBiddingType() returns 1.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));

        if (null != extra) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }

        if (win) {
            // The winning price is truncated to an int before it goes to the stored ad, for
            // example 99.5 becomes 99.
            ksNativeAd.setBidEcpm(Double.valueOf(winnerPrice).intValue());
        }
    }
}
