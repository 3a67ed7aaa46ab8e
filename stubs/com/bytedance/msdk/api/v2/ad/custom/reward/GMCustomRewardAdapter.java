// Stand-in for the ad mediation SDK (not served): base of a custom rewarded video adapter
// (reports: see GMCustomReporter.getReports).
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Each call method only records a fixed entry; callRewardVerify records the item's verify flag and
 * amount, or a bare "rewardVerify" for a null item.
 */
public abstract class GMCustomRewardAdapter extends GMCustomAdapter {

    public abstract void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callRewardedAdShow() {
        report("show");
    }

    public final void callRewardClick() {
        report("click");
    }

    public final void callRewardVideoComplete() {
        report("videoComplete");
    }

    public final void callRewardVideoError() {
        report("videoError");
    }

    public final void callRewardVerify(RewardItem rewardItem) {
        if (rewardItem == null) {
            report("rewardVerify");
        } else {
            report("rewardVerify verify=" + rewardItem.rewardVerify() + " amount=" + rewardItem.getAmount());
        }
    }

    public final void callRewardSkippedVideo() {
        report("skip");
    }

    public final void callRewardedAdClosed() {
        report("close");
    }
}
