// Stand-in for the ad mediation SDK (not served): base of a custom interstitial adapter (reports:
// see GMCustomReporter.getReports).
package com.bytedance.msdk.api.v2.ad.custom.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * Each call method only records a fixed entry; the left-application call records
 * "leftApplication".
 */
public abstract class GMCustomInterstitialAdapter extends GMCustomAdapter {

    public abstract void load(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callInterstitialShow() {
        report("show");
    }

    public final void callInterstitialAdClick() {
        report("click");
    }

    public final void callInterstitialAdLeftApplication() {
        report("leftApplication");
    }

    public final void callInterstitialClosed() {
        report("close");
    }
}
