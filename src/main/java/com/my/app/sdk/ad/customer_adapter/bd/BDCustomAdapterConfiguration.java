/*
 * Starts the Baidu ad SDK when the mediation layer initializes this custom network, and reports
 * fixed strings as its SDK and adapter versions. The app id comes from the mediation's init
 * config, and the app name comes from the app's string resources.
 */
package com.my.app.sdk.ad.customer_adapter.bd;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.my.app.R;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class BDCustomAdapterConfiguration extends GMCustomAdapterConfiguration {
    private static final String TAG = "BDCustomAdapterConfiguration";
    private boolean init = false;

    @Override
    public void initializeADN(Context context, GMCustomInitConfig adConfig, Map<String, Object> customInitConfig) {
        AppLogUtils.log(TAG, "initializeADN");
        BDAdConfig config = new BDAdConfig.Builder()
                .setAppsid(adConfig.getAppId())
                .setAppName(context.getString(R.string.app_name))
                .build(context);
        config.init();
        // Success is reported as soon as init() returns, so the mediation layer can start sending
        // load requests to the adapters.
        callInitSuccess();
    }

    @Override
    public String getNetworkSdkVersion() {
        AppLogUtils.log(TAG, "getNetworkSdkVersion : 9.22.0");
        // Hard-coded string that the mediation layer reads as this network's SDK version.
        return "9.22.0";
    }

    @Override
    public String getAdapterSdkVersion() {
        AppLogUtils.log(TAG, "getAdapterSdkVersion : 1.0.0");
        return "1.0.0";
    }
}
