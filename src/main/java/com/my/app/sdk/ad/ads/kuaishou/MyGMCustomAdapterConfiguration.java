/*
 * Initializes the ad network SDK for the mediation layer by building an SdkConfig from the init
 * config's app id, the app name resource and the build's log flag. The two version getters return
 * fixed strings.
 */
package com.my.app.sdk.ad.ads.kuaishou;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.my.app.BuildConfig;
import com.my.app.R;

import java.util.Map;

public class MyGMCustomAdapterConfiguration extends GMCustomAdapterConfiguration {

    @Override
    public void initializeADN(Context context, GMCustomInitConfig gmCustomInitConfig, Map<String, Object> map) {
        //创建SdkConfig对象
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(gmCustomInitConfig.getAppId())
                .appName(context.getString(R.string.app_name))
                .showNotification(true)
                .debug(BuildConfig.LOG_OUT)
                .build()
        );
        // Success is reported as soon as KsAdSDK.init returns, with no result from the SDK checked
        // first.
        callInitSuccess();
    }

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "3.3.26";
    }
}
