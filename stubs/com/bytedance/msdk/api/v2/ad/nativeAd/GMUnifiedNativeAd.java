// Stand-in for the ad mediation SDK (not served): loads native ads. The load answers later on the
// main looper with the slot's number of GMNativeAd objects, or, while the no-fill test switch is
// on, with a no-fill error.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {

    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        final boolean noFill = GMMediationAdSdk.isNoFillForTest();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (noFill) {
                    callback.onAdLoadedFail(new AdError(GMBaseAd.NO_FILL_CODE, GMBaseAd.NO_FILL_MESSAGE));
                    return;
                }
                int count = Math.max(1, adSlot.getAdCount());
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new GMNativeAd(context, adUnitId, adSlot.getWidth(), adSlot.getHeight()));
                }
                callback.onAdLoaded(ads);
            }
        }, GMBaseAd.LOAD_DELAY_MS);
    }
}
