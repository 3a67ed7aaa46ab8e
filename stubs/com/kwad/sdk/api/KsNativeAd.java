// Stand-in for the Kuaishou ad SDK (not served): one native ad.
package com.kwad.sdk.api;

import standin.adnetworks.AdStandIn;

public class KsNativeAd {

    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidEcpm(int price) {
    }
}
