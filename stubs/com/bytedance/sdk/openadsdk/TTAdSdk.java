// Stand-in for the Pangle ad SDK (not served): init always succeeds, answered later on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.adnetworks.AdStandIn;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static volatile TTAdConfig config;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        TTAdSdk.config = config;
        if (callback != null) {
            AdStandIn.post(callback::success);
        }
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
