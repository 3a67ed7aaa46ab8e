/*
 * Initializes a custom ad network when the mediation SDK asks for it. It builds the network's
 * config from the app id in the init config and the app's name string resource, calls init on it,
 * and reports success straight away. The two version methods return fixed strings.
 */
package com.my.app.sdk.ad.ads.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.my.app.R;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class MyGMCustomAdapterConfiguration extends GMCustomAdapterConfiguration {
    private static final String TAG = "MyGMCustomAdapterConfig";
    @Override
    public void initializeADN(Context context, GMCustomInitConfig customInitConfig, Map<String, Object> localExtra) {
        AppLogUtils.log(TAG,"initializeADN");

        final BDAdConfig config = new BDAdConfig.Builder()
                .setAppsid(customInitConfig.getAppId())
                .setAppName(context.getString(R.string.app_name))
                .build(context);

        config.init();
        // Success is reported synchronously, right after init() returns.
        callInitSuccess();
    }

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "9.22.0";//SDK版本号
    }
}
