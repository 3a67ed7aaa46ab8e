/*
 * Starts the KsAdSDK network SDK when the mediation layer asks this custom network to initialize,
 * and reports network and adapter versions back. initializeADN logs any extra config entries, runs
 * KsAdSDK.init and then reports success straight away. The full-video and interstitial adapters
 * call KsAdSDK.getLoadManager, so they depend on this init having run.
 */
package com.my.app.sdk.ad.customer_adapter.ks;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.my.app.BuildConfig;
import com.my.app.R;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class KSCustomAdapterConfiguration extends GMCustomAdapterConfiguration {
    private static final String TAG = "KSCustomAdapterConfiguration";
    private Context mContext;
    private boolean init = false;

    /**
     * Starts the network SDK with the app id from the mediation config and the app name from
     * resources. Debug output follows BuildConfig.LOG_OUT.
     */
    @Override
    public void initializeADN(final Context context, GMCustomInitConfig gmCustomInitConfig, final Map<String, Object> map) {
        mContext = context;

        AppLogUtils.log(TAG, "KSCustomAdapterConfiguration");


        // The extra map may be null; each entry is only logged, and none of them feeds the SDK
        // config.
        if (map != null) {
            for (String key : map.keySet()) {
                Object custom = map.get(key);
                AppLogUtils.log(TAG, "key : " + key + " value : " + custom);
            }
        }

        // The app id comes from the mediation init config and the app name from the app_name
        // string resource; notifications are enabled.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(gmCustomInitConfig.getAppId())
                .appName(context.getString(R.string.app_name))
                .showNotification(true) //是否允许sdk展示通知栏提示
                .debug(BuildConfig.LOG_OUT)
                .build()
        );

        // Success is reported as soon as KsAdSDK.init returns; no init callback is awaited and no
        // failure is ever reported.
        callInitSuccess();
    }

    @Override
    public String getNetworkSdkVersion() {
        AppLogUtils.log(TAG, "getNetworkSdkVersion" + KsAdSDK.getSDKVersion());
        // Read from the SDK on every call, so the value matches the linked library.
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public String getAdapterSdkVersion() {
        AppLogUtils.log(TAG, "getAdapterSdkVersion1.0.0");
        // A fixed string, not derived from any build setting.
        return "1.0.0";
    }
}
