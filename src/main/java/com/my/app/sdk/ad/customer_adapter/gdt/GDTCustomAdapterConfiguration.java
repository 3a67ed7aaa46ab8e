/*
 * Initialises the GDT SDK for the GM mediation layer on a background thread and reports success
 * once init returns, and gives the mediation layer fixed network and adapter version strings.
 */
package com.my.app.sdk.ad.customer_adapter.gdt;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.my.app.utils.AppLogUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.Map;

public class GDTCustomAdapterConfiguration extends GMCustomAdapterConfiguration {

    private static final String TAG = "GDTCustomAdapterConfiguration";

    @Override
    public void initializeADN(Context context, final GMCustomInitConfig gmCustomInitConfig, Map<String, Object> extra) {
        AppLogUtils.log(TAG , "initializeADN");
        // 在子线程中初始化，完成后通知初始化成功
        new Thread(new Runnable() {
            @Override
            public void run() {
                GDTAdSdk.init(context, gmCustomInitConfig.getAppId());
                GlobalSetting.setPersonalizedState(1);
                callInitSuccess();
            }
        }).start();
    }

    @Override
    public String getNetworkSdkVersion() {
        // The version is a fixed string, not read from the SDK at runtime.
        String networkSdkVersion = "4.470.1340.0";
        AppLogUtils.log(TAG , "getNetworkSdkVersion : " + networkSdkVersion);
        return networkSdkVersion;
    }

    @Override
    public String getAdapterSdkVersion() {
        String version = "1.0.0";
        AppLogUtils.log(TAG , "getNetworkSdkVersion : " + version);
        return version;
    }

}
