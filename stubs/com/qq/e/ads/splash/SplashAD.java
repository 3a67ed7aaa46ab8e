// Stand-in for the GDT ad SDK (not served): fetch answers loaded; show puts a placeholder into the
// container, answers present and exposure, ticks each second and dismisses after the countdown.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import standin.adnetworks.AdStandIn;

public class SplashAD {

    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final SplashADListener listener;
    private long expireTimestamp;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this(context, posId, listener, 0);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        // fetchDelay is dropped here; in GDT it caps how long the fetch may take, in milliseconds.
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdStandIn.post(() -> {
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoaded(expireTimestamp);
        });
    }

    public boolean isValid() {
        return expireTimestamp > SystemClock.elapsedRealtime();
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void showAd(ViewGroup container) {
        AdStandIn.show(AdStandIn.addPlaceholder(container),
                new Runnable[]{listener::onADPresent, listener::onADExposure}, listener::onADDismissed);
        for (long left = AdStandIn.COUNTDOWN_MS; left > 0; left -= 1000) {
            long millisUntilFinished = left;
            AdStandIn.postDelayed(AdStandIn.COUNTDOWN_MS - left, () -> listener.onADTick(millisUntilFinished));
        }
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidECPM(int price) {
    }
}
