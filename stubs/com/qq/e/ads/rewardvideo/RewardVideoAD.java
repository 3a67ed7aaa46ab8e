// Stand-in for the GDT ad SDK (not served): load answers loaded then video cached; show covers the
// activity with a placeholder, answers show and expose, and after the countdown video complete,
// reward and close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.UUID;

import standin.adnetworks.AdStandIn;

public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean valid;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStandIn.post(() -> {
            valid = true;
            listener.onADLoad();
        }, listener::onVideoCached);
    }

    public boolean isValid() {
        return valid;
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    public void showAD(Activity activity) {
        valid = false;
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[]{listener::onADShow, listener::onADExpose},
                listener::onVideoComplete,
                () -> listener.onReward(Collections.singletonMap("transId", UUID.randomUUID().toString())),
                listener::onADClose);
    }

    /** The mediation tells the network the winning price; nothing here depends on it. */
    public void setBidECPM(int price) {
    }
}
