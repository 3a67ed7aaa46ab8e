// Stand-in for the ad mediation SDK (not served): an interstitial-full ad. A load answers later on
// the main looper (loaded, then cached); showAd covers the activity with a plain placeholder ("AD")
// and answers show, video complete and, after a countdown, close (the placeholder gone), each later
// and in that order.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import standin.adnetworks.AdStandIn;

public class GMInterstitialFullAd extends GMBaseAd {

    private final Activity activity;
    private GMInterstitialFullAdListener listener;
    private GMInterstitialFullAdLoadCallback loadCallback;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(adUnitId);
        this.activity = activity;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored here; only the no-fill test switch decides the answer.
     */
    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        this.loadCallback = callback;
        answerLoad();
    }

    @Override
    protected void onLoadSuccess() {
        if (loadCallback != null) {
            loadCallback.onInterstitialFullAdLoad();
            loadCallback.onInterstitialFullCached();
        }
    }

    @Override
    protected void onLoadFail(AdError error) {
        if (loadCallback != null) {
            loadCallback.onInterstitialFullLoadFail(error);
        }
    }

    public void showAd(Activity activity) {
        if (!takeForShow()) {
            later(0, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onInterstitialFullShowFail(notReadyError());
                    }
                }
            });
            return;
        }
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[]{() -> {
            if (listener != null) {
                listener.onInterstitialFullShow();
            }
        }}, () -> {
            if (listener != null) {
                listener.onInterstitialFullClosed();
            }
        });
        later(STEP_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        });
    }
}
