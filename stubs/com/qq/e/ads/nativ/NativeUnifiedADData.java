// Stand-in for the GDT ad SDK (not served): one self-rendered native ad.
package com.qq.e.ads.nativ;

import standin.adnetworks.AdStandIn;

public class NativeUnifiedADData {

    private final String posId;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }
}
