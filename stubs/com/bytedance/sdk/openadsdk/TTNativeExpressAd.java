// Stand-in for the Pangle ad SDK (not served): an interstitial express ad; showing covers the activity
// with a placeholder for the countdown (no listener is set by the callers, so nothing is reported).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.adnetworks.AdStandIn;

public class TTNativeExpressAd {

    TTNativeExpressAd() {
    }

    public void showInteractionExpressAd(Activity activity) {
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[0]);
    }
}
