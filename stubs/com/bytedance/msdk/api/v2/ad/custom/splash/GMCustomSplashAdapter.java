// Stand-in for the ad mediation SDK (not served): base of a custom splash adapter (reports: see
// GMCustomReporter.getReports).
package com.bytedance.msdk.api.v2.ad.custom.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * Each call method only records a fixed entry, and a dismiss is recorded as "close".
 */
public abstract class GMCustomSplashAdapter extends GMCustomAdapter {

    public abstract void load(Context context, GMAdSlotSplash adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(ViewGroup container);

    public final void callSplashAdShow() {
        report("show");
    }

    public final void callSplashAdClicked() {
        report("click");
    }

    public final void callSplashAdSkip() {
        report("skip");
    }

    public final void callSplashAdDismiss() {
        report("close");
    }
}
