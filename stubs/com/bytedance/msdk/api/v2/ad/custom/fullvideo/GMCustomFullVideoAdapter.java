// Stand-in for the ad mediation SDK (not served): base of a custom full-screen video adapter
// (reports: see GMCustomReporter.getReports).
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/**
 * Each call method here only appends a fixed entry, such as "show" or "skip", to the report list.
 */
public abstract class GMCustomFullVideoAdapter extends GMCustomAdapter {

    public abstract void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callFullVideoAdShow() {
        report("show");
    }

    public final void callFullVideoAdClick() {
        report("click");
    }

    public final void callFullVideoComplete() {
        report("videoComplete");
    }

    public final void callFullVideoSkippedVideo() {
        report("skip");
    }

    public final void callFullVideoAdClosed() {
        report("close");
    }
}
