/*
 * Serves mediation rewarded-video slots through Baidu's RewardVideoAd. load builds the ad with a
 * listener that maps Baidu events to mediation callbacks, then starts loading. showAd plays the
 * stored instance, and receiveBidResult reports auction outcomes to it. Show, click, close,
 * completion, skip and reward verification are forwarded to the mediation. In client bidding, load
 * success carries Baidu's eCPM level as its price.
 */
package com.my.app.sdk.ad.customer_adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class BDGMCustomRewardAdapter extends GMCustomRewardAdapter {
    private static final String TAG = "BDGMCustomRewardAdapter";
    /**
     * Each load call replaces this field; showAd and receiveBidResult act on whichever instance
     * the latest load created.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Holds the context from the latest load call.
     */
    private Context mContext;

    @Override
    public void load(Context context, GMAdSlotRewardVideo gmAdSlotRewardVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        this.mContext = context;

        // The mediation's service config supplies the network slot id this ad loads from.
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        //创建激励视频广告实例，提供广告标和广告监听类
        mRewardVideoAd = new RewardVideoAd(context, adnNetworkSlotId, new RewardVideoAd.RewardVideoAdListener() {

            //视频广告展示时回调
            @Override
            public void onAdShow() {
                AppLogUtils.log(TAG, "onAdShow");
                callRewardedAdShow();
            }

            //视频广告被点击时回调
            @Override
            public void onAdClick() {
                AppLogUtils.log(TAG, "onAdClick");
                callRewardClick();
            }

            //视频广告播放被关闭时被调用
            //参数：进度
            @Override
            public void onAdClose(float playScale) {
                AppLogUtils.log(TAG, "onAdClose");
                // The play progress that Baidu passes in is not forwarded; the mediation receives
                // only the close.
                callRewardedAdClosed();
            }

            //视频广告加载失败时回调
            @Override
            public void onAdFailed(final String message) {
                AppLogUtils.log(TAG, "onAdFailed message  " + message);
                // Baidu reports a failure with a message only, so -1 stands in as the error code.
                callLoadFail(new GMCustomAdError(-1, message)); //AdError 广告错误码 错误消息
            }

            //视频广告下载成功的回调函数。
            @Override
            public void onVideoDownloadSuccess() {
                AppLogUtils.log(TAG, "onVideoDownloadSuccess");
            }

            //视频广告下载失败的回调函数。
            @Override
            public void onVideoDownloadFailed() {
                AppLogUtils.log(TAG, "onVideoDownloadFailed");
            }

            //视频广告播放完毕时回调的广播函数。
            @Override
            public void playCompletion() {
                AppLogUtils.log(TAG, "playCompletion");
                // Forwarded as video completion, which is separate from the reward verification
                // below.
                callRewardVideoComplete();
            }

            //视频广告所需要加载的资源加载完毕时回调的广播函数。
            @Override
            public void onAdLoaded() {
                AppLogUtils.log(TAG, "onAdLoaded");
                // In client bidding, the price sent with success is the eCPM level, with null or
                // empty treated as 0.
                if (isClientBidding()) {
                    String ecpmLevel = mRewardVideoAd.getECPMLevel();
                    AppLogUtils.log(TAG, "ecpmLevel: " + ecpmLevel);
                    if (ecpmLevel == null || "".equals(ecpmLevel)) {
                        ecpmLevel = "0";
                    }
                    // Only whole-number strings parse: "200" gives 200.0, and a decimal string
                    // would throw NumberFormatException.
                    double price = Integer.valueOf(ecpmLevel).doubleValue();
                    callLoadSuccess(price);
                } else {
                    // Outside client bidding, success is reported without a price.
                    callLoadSuccess();
                }

            }

            //视频广告被跳过时回调
            @Override
            public void onAdSkip(float playScale) {
                AppLogUtils.log(TAG, "onAdSkip");
                // A skip is forwarded on its own; the mediation receives the close later through
                // onAdClose.
                callRewardSkippedVideo();
            }

            //奖励验证结果回调
            @Override
            public void onRewardVerify(boolean verify) {
                AppLogUtils.log(TAG, "onRewardVerify");
                // The reward item carries Baidu's verify flag and the slot's amount; name and custom
                // data are not supplied.
                callRewardVerify(new RewardItem() {
                    @Override
                    public String getRewardName() {
                        return null;
                    }

                    @Override
                    public float getAmount() {
                        // The amount is read from the load's slot each time it is asked for; Baidu
                        // supplies none.
                        return gmAdSlotRewardVideo.getRewardAmount();
                    }

                    @Override
                    public boolean rewardVerify() {
                        // Passes through Baidu's verify result, so a false verify still reaches
                        // the mediation as a reward callback.
                        return verify;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }
        });

        //开始加载广告
        mRewardVideoAd.load();
    }

    /**
     * Baidu's show() takes no activity, so the activity passed in here is not handed to it.
     */
    @Override
    public void showAd(Activity activity) {
        //广告成功加载后，可进行广告展示
        mRewardVideoAd.show();
    }


    //竞价类型为 1 时表示客户端竞价
    public boolean isClientBidding() {
        // Bidding type 1 makes load success carry a price.
        return getBiddingType() == 1;
    }


    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base class receives the result before it is logged and forwarded to Baidu.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));
        // The extra map may be null, in which case its logging is skipped.
        if (extra != null) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }
        // A win sends the price as a Double string, so 150 becomes "150.0"; a loss sends the
        // reason code as text, so 1 becomes "1".
        if (win) {
            mRewardVideoAd.biddingSuccess(Double.valueOf(winnerPrice).toString());
        } else {
            mRewardVideoAd.biddingFail(String.valueOf(loseReason));
        }
    }
}
