// Stand-in for the Baidu ad SDK (not served): load answers loaded then cached; show puts a placeholder
// into the container, answers present, and dismisses after the countdown.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.adnetworks.AdStandIn;

public class SplashAd {

    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private SplashAdDownloadDialogListener downloadDialogListener;

    public interface SplashAdDownloadDialogListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPrivacyLpShow();

        void onADPrivacyLpClose();

        void onADPermissionShow();

        void onADPermissionClose();
    }

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        AdStandIn.post(listener::onADLoaded, listener::onAdCacheSuccess);
    }

    public String getECPMLevel() {
        return String.valueOf(AdStandIn.ecpm(adPlaceId));
    }

    public void setDownloadDialogListener(SplashAdDownloadDialogListener listener) {
        downloadDialogListener = listener;
    }

    public void show(ViewGroup container) {
        AdStandIn.show(AdStandIn.addPlaceholder(container),
                new Runnable[]{listener::onAdPresent}, listener::onAdDismissed);
    }

    /** The mediation tells the network whether its bid won; nothing here depends on it. */
    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }
}
