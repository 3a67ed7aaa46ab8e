/*
 * Connects a rewarded-video slot from the msdk mediation layer to a GDT RewardVideoAD. load builds
 * the GDT ad with a listener that turns each GDT callback into the matching msdk call* method and,
 * when EventTrackSdk is enabled, records a tracking event built by getBaseEvent, then starts the
 * load. showAd and receiveBidResult both use the ad object created in load, so load has to run
 * first. The ecpm and adUnitId fields are written during loading and read by every later event.
 */
package com.my.app.sdk.ad.ads.gdt;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.my.app.sdk.EventTrackSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyGMCustomRewardAdapter extends GMCustomRewardAdapter {
    private static final String TAG = "MyGMCustomRewardAdapter";
    /**
     * Created in load; showAd checks for null, while receiveBidResult uses it directly when the
     * bid is won.
     */
    private RewardVideoAD rewardVideoAD;

    private String adUnitId;
    /**
     * Set in onADLoad; events tracked before the first successful load, such as the loadAD event,
     * carry 0.
     */
    private int ecpm;
    private String AD_PLATFORM = "GDT";
    /**
     * Each call returns a fresh mutable map; onError adds its error code and message to it before
     * tracking.
     */
    private Map<String, Object> getBaseEvent(String category) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("ad_platform", AD_PLATFORM);
        map.put("ecpm", ecpm);
        map.put("client_bidding", isClientBidding());
        if (!StringUtils.isNull(adUnitId)) {
            map.put("ad_unit_id", adUnitId);
        }
        return map;
    }

    @Override
    public void load(Context context, GMAdSlotRewardVideo rewardVideoAdSlot, GMCustomServiceConfig gmCustomServiceConfig) {
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        adUnitId = adnNetworkSlotId;
        AppLogUtils.log(TAG, "adUnitId:" + adUnitId);
        rewardVideoAD = new RewardVideoAD(context, adUnitId,
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        AppLogUtils.log(TAG, "onADLoad");
                        // The price is read from GDT once the ad has loaded and kept for all later
                        // events. With client bidding it goes back as the load price, e.g. an ecpm
                        // of 150 is reported as 150.0; otherwise the load succeeds without a
                        // price.
                        ecpm = rewardVideoAD.getECPM();
                        if (isClientBidding()) {
                            callLoadSuccess((double) ecpm);
                        } else {
                            callLoadSuccess();
                        }
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onADLoad");
                            EventTrackSdk.getInstance().track(event);
                        }
                    }
                    @Override
                    public void onVideoCached() {
                        AppLogUtils.log(TAG, "onVideoCached");
                        callAdVideoCache();
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onVideoCached");
                            EventTrackSdk.getInstance().track(event);
                        }
                    }
                    @Override
                    public void onADShow() {
                        AppLogUtils.log(TAG, "onADShow");
                        // Show is reported once, from onADExpose.
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onADShow");
                            EventTrackSdk.getInstance().track(event);
                        }
                    }
                    @Override
                    public void onADExpose() {
                        AppLogUtils.log(TAG, "onADExpose");
                        callRewardedAdShow();
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onADExpose");
                            EventTrackSdk.getInstance().track(event);
                        }
                    }
                    @Override
                    public void onReward(Map<String, Object> map) {
                        AppLogUtils.log(TAG, "onReward");
                        // Only the keys are logged; no value from GDT's map affects the reward
                        // item.
                        if (map != null) {
                            Set<String> keys = map.keySet();
                            for (String key : keys) {
                                AppLogUtils.log(TAG, "key : " + key);
                            }
                        }
                        // GDT calls this once the reward is earned: the item is verified and carries
                        // the slot's amount, with no name and no custom data.
                        callRewardVerify(new RewardItem() {
                            @Override
                            public float getAmount() {
                                // Read from the slot each time the mediation layer asks, not
                                // captured when the reward fires.
                                return rewardVideoAdSlot.getRewardAmount();
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }

                            @Override
                            public String getRewardName() {
                                return null;
                            }

                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }
                        });
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onReward");
                            EventTrackSdk.getInstance().track(event);
                        }
                    }
                    @Override
                    public void onADClick() {
                        AppLogUtils.log(TAG, "onADClick");
                        callRewardClick();
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onADClick");
                            EventTrackSdk.getInstance().track(event);
                        }
                    }
                    @Override
                    public void onVideoComplete() {
                        AppLogUtils.log(TAG, "onVideoComplete");
                        callRewardVideoComplete();
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onVideoComplete");
                            EventTrackSdk.getInstance().track(event);
                        }
                    }
                    @Override
                    public void onADClose() {
                        AppLogUtils.log(TAG, "onADClose");
                        callRewardedAdClosed();
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onADClose");
                            EventTrackSdk.getInstance().track(event);
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        // Every GDT error, at whatever stage it happens, is reported through
                        // callLoadFail with GDT's own code and message.
                        AppLogUtils.log(TAG, String.format("onError code : %d, message : %s "
                                , adError.getErrorCode(), adError.getErrorMsg()));
                        callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                        if (EventTrackSdk.getInstance().isEnabled()) {
                            Map<String, Object> event = getBaseEvent("RewardVideoAD_onError");
                            event.put("ad_error_code", adError.getErrorCode());
                            event.put("ad_error_message", adError.getErrorMsg());
                            EventTrackSdk.getInstance().track(event);
                        }
                    }
                }
        );
        // Tracked before loadAD so the load event is recorded ahead of any callback event of this
        // load.
        if (EventTrackSdk.getInstance().isEnabled()) {
            Map<String, Object> baseEvent = getBaseEvent("RewardVideoAD_loadAD");
            EventTrackSdk.getInstance().track(baseEvent);
        }
        rewardVideoAD.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        // When the ad is missing or no longer valid, nothing is shown and no callback is issued.
        if (rewardVideoAD != null && rewardVideoAD.isValid()) {
            rewardVideoAD.showAD(activity);
        }
    }

    /**
     * 是否是客户端竞价
     * @return true 是 false 否
     */
    public boolean isClientBidding() {
        // 1 表示客户端竞价
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean isWin, double winEcpm, int loseReason, Map<String, Object> extraData) {
        // The base class gets the result first; the lines after it only log and, on a win, pass
        // the price on to GDT.
        super.receiveBidResult(isWin, winEcpm, loseReason, extraData);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", isWin, winEcpm, loseReason));
        if (extraData != null) {
            for (String key : extraData.keySet()) {
                // Logs every extra entry as a key and value pair, calling toString on each value.
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extraData.get(key).toString()));
            }
        }
        if (isWin) {
            // The winning price is truncated to int for GDT, e.g. 123.9 becomes 123; a loss sends
            // nothing to GDT.
            rewardVideoAD.setBidECPM(Double.valueOf(winEcpm).intValue());
        }
    }

}
