package com.my.sdk.ad;

import android.content.Context;

import com.my.sdk.ad.listener.RewardVideoAdListener;

import java.util.Map;

/**
 * Reward video handle. Read isReward() at onClose to learn whether this showing earned the reward.
 */
public interface RewardVideoAd {

    void setListener(RewardVideoAdListener listener);

    /**
     * Extra keys added to every tracked event of this ad.
     */
    void setExtendedParameter(Map<String, Object> parameter);

    /**
     * The ad's estimated eCPM, "0" while unknown.
     */
    String getEcpm();

    boolean isReady();

    /**
     * Shows the loaded ad; the context must be an Activity.
     */
    void show(Context context);

    /**
     * True once the reward has been verified.
     */
    boolean isReward();
}
