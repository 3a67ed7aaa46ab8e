/*
 * Initializes TTAdSdk for the mediation layer's custom adapter setup. initializeADN builds a
 * TTAdConfig from the server-supplied app id and the app's name resource, then starts
 * initialization. Only a successful init calls callInitSuccess; a failure is logged with its code
 * and message and nothing else is reported. The two version getters return fixed strings.
 */
package com.my.app.sdk.ad.ads.pangle;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.my.app.R;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class MyGMCustomAdapterConfiguration extends GMCustomAdapterConfiguration {

    @Override
    public String getAdapterSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "4.5.2.2.0";
    }

    @Override
    public void initializeADN(Context context, GMCustomInitConfig serverConfig, Map<String, Object> localExtra) {
        String appID = serverConfig.getAppId();
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appID)//必须为传入在穿山甲官网申请的appid
                // 是否使用TextureView播放视频
                .useTextureView(true)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)//落地页主题
                //是否允许sdk展示通知栏提示
                .allowShowNotify(true)
                //测试阶段打开，可以通过日志排查问题
                .debug(true)
                //允许直接下载的网络模式
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .asyncInit(true);

        // Init success reaches the mediation layer only through this callback, not when the init
        // call returns.
        TTAdSdk.init(context, builder.build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                callInitSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                AppLogUtils.log("MyGMCustomAdapterConfiguration", String.format("init fail : code:%d,message:%s", code, msg));
            }
        });
    }
}
