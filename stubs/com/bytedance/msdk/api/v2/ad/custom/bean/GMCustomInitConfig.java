// Stand-in for the ad mediation SDK (not served): the network's app id handed to a custom adapter
// configuration's initializeADN.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomInitConfig {

    private final String appId;

    public GMCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
