// Stand-in for the Pangle ad SDK (not served): a splash ad whose view is a placeholder that takes
// itself down after the countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.adnetworks.AdStandIn;

public class TTSplashAd {

    private final Context context;
    private View splashView;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = AdStandIn.placeholder(context);
            AdStandIn.show(splashView, new Runnable[0]);
        }
        return splashView;
    }
}
