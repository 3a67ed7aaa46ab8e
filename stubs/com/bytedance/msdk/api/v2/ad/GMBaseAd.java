// Stand-in for the ad mediation SDK (not served): the part every ad object of the stand-in shares:
// the load answer (filled, or no fill while the test switch is on), readiness and eCPM info.
package com.bytedance.msdk.api.v2.ad;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

public abstract class GMBaseAd {

    /** Network named in the eCPM info of every filled ad. */
    public static final String NETWORK = "pangle";
    /** eCPM (as the mediation reports it, a decimal string) of every filled ad. */
    public static final String ECPM = "12.50";
    public static final int NO_FILL_CODE = 20005;
    public static final String NO_FILL_MESSAGE = "no fill";
    public static final int NOT_READY_CODE = 40044;
    public static final String NOT_READY_MESSAGE = "ad not ready";
    /** A load answers after this time (ms), so a reload on failure never spins the looper. */
    public static final long LOAD_DELAY_MS = 200;
    /** Time (ms) between the steps of a full-screen ad's show (show, video complete, close). */
    public static final long STEP_DELAY_MS = 1000;

    protected final String adUnitId;
    private volatile boolean ready;
    private volatile GMAdEcpmInfo bestEcpm;
    private volatile GMAdEcpmInfo showEcpm;

    protected GMBaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isReady() {
        return ready;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return bestEcpm;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    /**
     * Answers a load later on the main looper: onLoadSuccess (the ad is then ready) or, while the
     * no-fill test switch is on, onLoadFail with a no-fill error.
     */
    protected final void answerLoad() {
        ready = false;
        final boolean noFill = GMMediationAdSdk.isNoFillForTest();
        later(LOAD_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (noFill) {
                    onLoadFail(new AdError(NO_FILL_CODE, NO_FILL_MESSAGE));
                } else {
                    markLoaded();
                    onLoadSuccess();
                }
            }
        });
    }

    protected void onLoadSuccess() {
    }

    protected void onLoadFail(AdError error) {
    }

    /** The ad is filled: ready, with its eCPM info. */
    protected final void markLoaded() {
        bestEcpm = new GMAdEcpmInfo(NETWORK, adUnitId, ECPM);
        ready = true;
    }

    /**
     * Starts a show: false (nothing changes) when the ad is not ready; else the ad is used up and
     * its eCPM becomes the shown one.
     */
    protected final boolean takeForShow() {
        if (!ready) {
            return false;
        }
        ready = false;
        showEcpm = bestEcpm;
        return true;
    }

    protected static AdError notReadyError() {
        return new AdError(NOT_READY_CODE, NOT_READY_MESSAGE);
    }

    protected static void later(long delayMs, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
