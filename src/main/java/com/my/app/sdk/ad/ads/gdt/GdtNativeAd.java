package com.my.app.sdk.ad.ads.gdt;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * One self-rendered GDT native ad, as handed to the mediation layer by MyGMCustomNativeAdapter.
 */
public class GdtNativeAd extends GMCustomNativeAd {

    public GdtNativeAd(Context context, NativeUnifiedADData data, GMAdSlotNative adSlotNative) {
    }
}
