// Stand-in for the Kuaishou ad SDK (not served): getView gives a placeholder view; it answers show
// start, and after the countdown takes itself down and answers show end (or, while a test has switched
// that on, answers a show error).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.adnetworks.AdStandIn;

public class KsSplashScreenAd {

    private static volatile boolean showErrorForTest = false;

    private final long posId;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    /** Test switch: while on, a view answers onAdShowError instead of showing. Off by default. */
    public static void setShowErrorForTest(boolean showError) {
        showErrorForTest = showError;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = AdStandIn.placeholder(context);
        if (showErrorForTest) {
            AdStandIn.post(() -> listener.onAdShowError(40001, "render failed"));
            return view;
        }
        AdStandIn.show(view, new Runnable[]{listener::onAdShowStart}, listener::onAdShowEnd);
        return view;
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidEcpm(int price) {
    }
}
