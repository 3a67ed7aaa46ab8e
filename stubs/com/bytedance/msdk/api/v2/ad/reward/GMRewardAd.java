// Stand-in for the ad mediation SDK (not served): a rewarded video ad. A load answers later on the
// main looper (loaded, then cached); showRewardAd covers the activity with a plain placeholder ("AD")
// and answers show, video complete, reward verify (with the slot's reward) and, after a countdown,
// close (the placeholder gone), each later and in that order.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Collections;
import java.util.Map;

import standin.adnetworks.AdStandIn;

/**
 * Where the SDK plays a real rewarded video, this stub covers the given activity with a
 * placeholder and answers the listener on fixed delays. The play-again listener is stored but
 * never called. The reward always verifies as true, carries the slot's name and amount, and has
 * empty custom data.
 */
public class GMRewardAd extends GMBaseAd {

    private final Activity activity;
    private GMRewardedAdListener listener;
    private GMRewardedAdListener playAgainListener;
    private GMRewardedAdLoadCallback loadCallback;
    private GMAdSlotRewardVideo adSlot;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
        this.activity = activity;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener playAgainListener) {
        this.playAgainListener = playAgainListener;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        this.loadCallback = callback;
        answerLoad();
    }

    @Override
    protected void onLoadSuccess() {
        if (loadCallback != null) {
            loadCallback.onRewardVideoAdLoad();
            loadCallback.onRewardVideoCached();
        }
    }

    @Override
    protected void onLoadFail(AdError error) {
        if (loadCallback != null) {
            loadCallback.onRewardVideoLoadFail(error);
        }
    }

    public void showRewardAd(Activity activity) {
        if (!takeForShow()) {
            later(0, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedAdShowFail(notReadyError());
                    }
                }
            });
            return;
        }
        AdStandIn.show(AdStandIn.addOverlay(activity), new Runnable[]{() -> {
            if (listener != null) {
                listener.onRewardedAdShow();
            }
        }}, () -> {
            if (listener != null) {
                listener.onRewardedAdClosed();
            }
        });
        later(STEP_DELAY_MS, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(newRewardItem());
                }
            }
        });
    }

    private RewardItem newRewardItem() {
        final String name = adSlot != null ? adSlot.getRewardName() : null;
        final float amount = adSlot != null ? adSlot.getRewardAmount() : 0;
        return new RewardItem() {
            @Override
            public boolean rewardVerify() {
                return true;
            }

            @Override
            public float getAmount() {
                return amount;
            }

            @Override
            public String getRewardName() {
                return name;
            }

            @Override
            public Map<String, Object> getCustomData() {
                return Collections.emptyMap();
            }
        };
    }
}
