// Stand-in for the Kuaishou ad SDK (not served): init always succeeds; hands out the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile SdkConfig config;

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.config = config;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /**
     * Fixed in this stub; the real SDK reports its own version.
     */
    public static String getSDKVersion() {
        return "3.3.26";
    }
}
