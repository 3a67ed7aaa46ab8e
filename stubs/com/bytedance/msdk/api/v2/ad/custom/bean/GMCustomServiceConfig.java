// Stand-in for the ad mediation SDK (not served): the network's ad unit (slot) id handed to a
// custom adapter's load.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomServiceConfig {

    private final String adnNetworkSlotId;

    public GMCustomServiceConfig(String adnNetworkSlotId) {
        this.adnNetworkSlotId = adnNetworkSlotId;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }
}
