// Stand-in for the ad mediation SDK (not served): base of a custom network's configuration; the
// mediation calls initializeADN, the configuration reports callInitSuccess (see getReports).
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomReporter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

public abstract class GMCustomAdapterConfiguration extends GMCustomReporter {

    public abstract void initializeADN(Context context, GMCustomInitConfig initConfig, Map<String, Object> localExtra);

    public abstract String getNetworkSdkVersion();

    public abstract String getAdapterSdkVersion();

    public final void callInitSuccess() {
        report("initSuccess");
    }
}
