// Stand-in for the ad mediation SDK (not served): base of one native ad a custom native adapter
// hands to the mediation (callLoadSuccess(List)); it reports its render, show and click (see
// GMCustomReporter.getReports) and carries its bidding price.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomReporter;

public abstract class GMCustomNativeAd extends GMCustomReporter {

    private volatile Double biddingPrice;

    public void setBiddingPrice(double price) {
        this.biddingPrice = price;
    }

    Double biddingPrice() {
        return biddingPrice;
    }

    public final void callNativeRenderSuccess(float width, float height) {
        report("renderSuccess width=" + width + " height=" + height);
    }

    public final void callNativeRenderFail(View view, String message, int code) {
        report("renderFail " + code + " " + message);
    }

    public final void callNativeAdShow() {
        report("show");
    }

    public final void callNativeAdClick() {
        report("click");
    }

    /** The view the mediation shows for a template ad; none for a self-rendered one. */
    public View getExpressView() {
        return null;
    }

    /** Called when the ad is done with; a subclass frees its network ad here. */
    public void onDestroy() {
    }
}
