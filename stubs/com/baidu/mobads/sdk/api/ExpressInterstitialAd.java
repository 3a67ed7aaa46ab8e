// Stand-in for the Baidu ad SDK (not served): load answers loaded then cached; show covers the activity
// with a placeholder, answers exposed, and closes after the countdown.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.adnetworks.AdStandIn;

public class ExpressInterstitialAd {

    private final String adPlaceId;
    private ExpressInterstitialListener loadListener;
    private InterAdDownloadWindowListener downloadListener;
    private InterstitialAdDislikeListener dislikeListener;
    private boolean ready;

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPrivacyClick();

        void onADPrivacyClose();

        void onADPermissionShow();

        void onADPermissionClose();
    }

    public interface InterstitialAdDislikeListener {
        void interstitialAdDislikeClick();
    }

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        loadListener = listener;
    }

    public void setDownloadListener(InterAdDownloadWindowListener listener) {
        downloadListener = listener;
    }

    public void setAdDislikeListener(InterstitialAdDislikeListener listener) {
        dislikeListener = listener;
    }

    /**
     * Always answers loaded and cached without any request, unlike the real SDK, which fetches an
     * ad and can answer with a failure or no ad.
     */
    public void load() {
        AdStandIn.post(() -> {
            ready = true;
            if (loadListener != null) {
                loadListener.onADLoaded();
            }
        }, () -> {
            if (loadListener != null) {
                loadListener.onAdCacheSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        return String.valueOf(AdStandIn.ecpm(adPlaceId));
    }

    public void show(Activity activity) {
        ExpressInterstitialListener listener = loadListener;
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[]{() -> {
            if (listener != null) {
                listener.onADExposed();
            }
        }}, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    /** The mediation tells the network whether its bid won; nothing here depends on it. */
    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }
}
