// Stand-in for the ad mediation SDK (not served): the reward a rewarded ad grants.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {

    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
