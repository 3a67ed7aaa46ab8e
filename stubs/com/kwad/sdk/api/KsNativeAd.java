// Stand-in for the Kuaishou ad SDK (not served): one native ad.
package com.kwad.sdk.api;

import standin.adnetworks.AdStandIn;

public class KsNativeAd {

    private final long posId;
    private int bidEcpm;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void setBidEcpm(int price) {
        bidEcpm = price;
    }
}
