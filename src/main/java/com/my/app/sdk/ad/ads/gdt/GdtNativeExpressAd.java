package com.my.app.sdk.ad.ads.gdt;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * One GDT template native ad, as handed to the mediation layer by MyGMCustomNativeAdapter; its
 * view is what the mediation shows, and the adapter forwards the view's render, show and click.
 */
public class GdtNativeExpressAd extends GMCustomNativeAd {

    /**
     * onDestroy clears it; from then on getExpressView returns null.
     */
    private NativeExpressADView view;

    public GdtNativeExpressAd(NativeExpressADView view, GMAdSlotNative adSlotNative) {
        this.view = view;
    }

    @Override
    public View getExpressView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the reference, so the destroyed ad no longer holds the view or its context.
        view = null;
    }
}
