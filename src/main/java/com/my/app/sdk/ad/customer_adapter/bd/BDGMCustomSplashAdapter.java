/*
 * Connects a network splash ad to the GM custom-adapter flow. load builds a SplashAd for the
 * configured slot id and starts it. Its listener turns the network's load, show, click and dismiss
 * callbacks into the base class's call* reports. showAd must follow load, because it uses the
 * SplashAd stored in mSplashAd. When getBiddingType() is 1, the load is reported with a price read
 * from getECPMLevel(), and receiveBidResult later passes the auction result back to the same
 * SplashAd.
 */
package com.my.app.sdk.ad.customer_adapter.bd;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.my.app.utils.AppLogUtils;

import java.util.Map;

public class BDGMCustomSplashAdapter extends GMCustomSplashAdapter {

    private static final String TAG = "BDGMCustomSplashAdapter";

    private Context mContext;

    /**
     * A new one is created on every load call and shared by the listener, showAd and
     * receiveBidResult; it is null until load has run.
     */
    private SplashAd mSplashAd;

    @Override
    public void load(Context context, GMAdSlotSplash gmAdSlotSplash, GMCustomServiceConfig gmCustomServiceConfig) {
        AppLogUtils.log(TAG , "load");
        mContext = context;
        String adnNetworkSlotId = gmCustomServiceConfig.getADNNetworkSlotId();
        AppLogUtils.log(TAG , "adnNetworkSlotId : "+ adnNetworkSlotId );


        // The listener is an anonymous class, so its loadReported flag belongs to this one
        // SplashAd and starts false on each load.
        mSplashAd = new SplashAd(context, adnNetworkSlotId, new SplashInteractionListener() {
            // Set by the first of onAdCacheSuccess and onADLoaded, so one load is reported once.
            private boolean loadReported;

            @Override
            public void onLpClosed() {
                AppLogUtils.log(TAG , "onLpClosed");
            }

            @Override
            public void onAdPresent() {
                AppLogUtils.log(TAG , "onAdPresent");
                //广告成功展示（必接）
                callSplashAdShow();
            }

            @Override
            public void onAdDismissed() {
                AppLogUtils.log(TAG , "onAdDismissed");
                //广告被关闭（必接）
                callSplashAdDismiss();
            }

            @Override
            public void onAdClick() {
                AppLogUtils.log(TAG , "onAdClick");
                //广告被点击（必接）
                callSplashAdClicked();
            }

            @Override
            public void onAdCacheSuccess() {
                AppLogUtils.log(TAG , "onAdCacheSuccess");
                if (loadReported) {
                    return;
                }
                loadReported = true;
                if (isClientBidding()) {
                    // getECPMLevel() returns a string, so it is parsed here; null and empty become
                    // "0.0D".
                    String ecpm = mSplashAd.getECPMLevel();
                    if (ecpm == null || "".equals(ecpm)) {
                        ecpm = "0.0D";
                    }
                    // Double.valueOf accepts a Java literal suffix, so the fallback "0.0D" yields
                    // 0.0 and a level such as "120" yields 120.0.
                    double price = Double.valueOf(ecpm);
                    callLoadSuccess(price);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdCacheFailed() {
                // A cache failure is only logged; onAdFailed is the one callback that reports a
                // failure to the base class.
                AppLogUtils.log(TAG , "onAdCacheFailed");
            }

            @Override
            public void onADLoaded() {
                AppLogUtils.log(TAG , "onADLoaded");
                if (loadReported) {
                    return;
                }
                loadReported = true;
                if (isClientBidding()) {
                    String ecpm = mSplashAd.getECPMLevel();
                    if (ecpm == null || "".equals(ecpm)) {
                        ecpm = "0";
                    }
                    // Here the level is read as a whole number, so "120" gives 120.0, and null or
                    // empty falls back to "0", which reports 0.0.
                    double price = Integer.valueOf(ecpm).doubleValue();
                    callLoadSuccess(price);
                } else {
                    callLoadSuccess();
                }
            }

            //加载出错的回调接口（必接）
            @Override
            public void onAdFailed(final String error) {
                AppLogUtils.log(TAG , "onAdFailed" + error);
                // The network supplies only a message, so every failure is reported with code -1.
                callLoadFail(new GMCustomAdError(-1,error));
            }
        });

        // Starts the request; results come back through the listener passed to the constructor
        // above.
        mSplashAd.load();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        // A fresh dialog listener is set on each showAd call; it only logs the download, privacy
        // and permission windows and reports nothing to the base class.
        mSplashAd.setDownloadDialogListener(new SplashAd.SplashAdDownloadDialogListener() {
            @Override
            public void adDownloadWindowShow() {
                AppLogUtils.log(TAG , "adDownloadWindowShow");
            }

            @Override
            public void adDownloadWindowClose() {
                AppLogUtils.log(TAG , "adDownloadWindowClose");
            }

            @Override
            public void onADPrivacyLpShow() {
                AppLogUtils.log(TAG , "onADPrivacyLpShow");
            }

            @Override
            public void onADPrivacyLpClose() {
                AppLogUtils.log(TAG , "onADPrivacyLpClose");
            }

            @Override
            public void onADPermissionShow() {
                AppLogUtils.log(TAG , "onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                AppLogUtils.log(TAG , "onADPermissionClose");
            }
        });

        // The show is reported from the listener's onAdPresent, not from this call.
        mSplashAd.show(viewGroup);
    }

    /**
     * 是否者需要走client bidding
     *
     * @return true走client bidding流程，false 走普通模式
     */
    public boolean isClientBidding() {
        // Bidding type 1 selects client bidding; any other value takes the plain load path, which
        // reports no price.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base class is told the result first, then the result is forwarded to the network
        // below.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        AppLogUtils.log(TAG ,
                String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));
        if (extra != null) {
            for (String key : extra.keySet()) {
                AppLogUtils.log(TAG ,
                        String.format("key : %s, value : %s", key, extra.get(key).toString()));
            }
        }

        if (win) {
            // A win sends the winning price as text, so 35.5 becomes "35.5"; a loss sends the
            // lose-reason code as text, so 2 becomes "2".
            mSplashAd.biddingSuccess(Double.valueOf(winnerPrice).toString());
        } else {
            mSplashAd.biddingFail(String.valueOf(loseReason));
        }
    }

}
