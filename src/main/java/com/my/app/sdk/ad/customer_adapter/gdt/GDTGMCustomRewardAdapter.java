/*
 * Connects a GDT rewarded video to the GM custom reward flow. load builds a RewardVideoAD for the
 * configured slot and calls loadAD. Its listener reports load success (with the eCPM when
 * getBiddingType() is 1), video cache, exposure, reward, click, completion, close and errors to
 * the base class. showAd must follow a load, because it plays the ad held in mRewardVideoAD, and
 * receiveBidResult sets a winning price on that ad.
 */
package com.my.app.sdk.ad.customer_adapter.gdt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.my.app.utils.AppLogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTGMCustomRewardAdapter extends GMCustomRewardAdapter {

    private static final String TAG = "GDTGMCustomRewardAdapter";

    private RewardVideoAD mRewardVideoAD;

    private Context mContext;

    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlotRewardVideo, GMCustomServiceConfig gmCustomServiceConfig) {

        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        // Unlike the interstitial adapters, the context is passed as is, with no cast to Activity.
        mRewardVideoAD = new RewardVideoAD(context, adnNetworkSlotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                AppLogUtils.log(TAG , "onADLoad");
                if (isClientBidding()) {
                    int ecpm = mRewardVideoAD.getECPM();
                    // The integer eCPM is boxed as a double, so 200 is reported as 200.0.
                    callLoadSuccess(Double.valueOf(ecpm));
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onVideoCached() {
                AppLogUtils.log(TAG , "onVideoCached");
                // Cache completion is reported separately from load success, which onADLoad has
                // already sent.
                callAdVideoCache();
            }

            @Override
            public void onADShow() {
                AppLogUtils.log(TAG , "onADShow");
                // Show is reported once, from onADExpose.
            }

            @Override
            public void onADExpose() {
                AppLogUtils.log(TAG , "onADExpose");
                callRewardedAdShow();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                AppLogUtils.log(TAG , "onReward");
                // Only the keys of the reward map are logged; none of its values reach the
                // RewardItem below.
                if (map != null) {
                    for (String key : map.keySet()) {
                        AppLogUtils.log(TAG , "key : " + key);
                    }
                }

                // GDT calls this once the reward is earned: the item handed on is verified and
                // carries the slot's amount, with no name and null custom data.
                callRewardVerify(new RewardItem() {
                    @Override
                    public String getRewardName() {
                        return null;
                    }

                    @Override
                    public float getAmount() {
                        // The amount is read from the slot that load received, each time it is
                        // asked for, so a slot with amount 10 yields 10.0f.
                        return adSlotRewardVideo.getRewardAmount();
                    }

                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onADClick() {
                AppLogUtils.log(TAG , "onADClick");
                callRewardClick();
            }

            @Override
            public void onVideoComplete() {
                AppLogUtils.log(TAG , "onVideoComplete");
                // Completion is reported on its own; the reward itself is reported only through
                // onReward.
                callRewardVideoComplete();
            }

            @Override
            public void onADClose() {
                AppLogUtils.log(TAG , "onADClose");
                // The close is reported whether or not onReward ran before it.
                callRewardedAdClosed();
            }

            @Override
            public void onError(AdError adError) {
                AppLogUtils.log(TAG, String.format("onError code :" +
                        " %d, message : %s ", adError.getErrorCode(), adError.getErrorMsg()));
                // Every onError, whenever it arrives, is reported through callLoadFail with the
                // network's code and message.
                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
            }
        });
        mRewardVideoAD.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        AppLogUtils.log(TAG , "showAd");
        // Plays the ad loaded by load on the given Activity.
        mRewardVideoAD.showAD(activity);
    }

    /**
     * 是否者需要走client bidding
     *
     * @return true走client bidding流程，false 走普通模式
     */
    public boolean isClientBidding() {
        // Bidding type 1 selects client bidding; any other value reports load success without a
        // price.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG,
                String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));
        if (extra != null) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG,
                        String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }

        // Only a win is forwarded, with the price truncated to int, so 120.5 becomes 120. A loss
        // is only logged.
        if (win) {
            mRewardVideoAD.setBidECPM(Double.valueOf(winnerPrice).intValue());
        }
    }
}
