// Stand-in for the ad mediation SDK (not served): what every custom ad adapter shares: the load
// result reports, the bidding type and the bid result the mediation sends back.
package com.bytedance.msdk.api.v2.ad.custom;

import java.util.Map;

public abstract class GMCustomAdapter extends GMCustomReporter {

    private volatile int biddingType = 0;

    /** 1: client bidding (the adapter reports its eCPM with the load); 0: plain waterfall. */
    public int getBiddingType() {
        return biddingType;
    }

    /** Set by whoever plays the mediation's part, before load. */
    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    /**
     * This only records a report; in the SDK these calls pass the load result on to the mediation.
     */
    public final void callLoadSuccess() {
        report("loadSuccess");
    }

    public final void callLoadSuccess(double ecpm) {
        report("loadSuccess ecpm=" + ecpm);
    }

    public final void callLoadFail(GMCustomAdError error) {
        report(error == null ? "loadFail" : "loadFail " + error.code + " " + error.message);
    }

    public final void callAdVideoCache() {
        report("videoCached");
    }

    /** The mediation tells a bidding adapter whether it won; nothing to do here by default. */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }
}
