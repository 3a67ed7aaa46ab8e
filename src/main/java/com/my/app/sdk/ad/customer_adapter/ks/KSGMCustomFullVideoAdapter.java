/*
 * Bridges a KsAdSDK full-screen video ad into the mediation SDK's custom full-video adapter. load
 * parses the mediation slot id into a long scene id and requests ads. Its listener keeps the first
 * returned ad in mKsFullScreenVideoAd and reports load success, cache or failure. showAd attaches
 * an interaction listener that maps click, close, start, end and skip to mediation callbacks, then
 * plays the ad in portrait. receiveBidResult passes a winning price to the same ad, so both it and
 * showAd need a successful load first.
 */
package com.my.app.sdk.ad.customer_adapter.ks;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.my.app.utils.AppLogUtils;

import java.util.List;
import java.util.Map;

public class KSGMCustomFullVideoAdapter extends GMCustomFullVideoAdapter {
    private static final String TAG = "KSGMCustomFullVideoAdap";
    private Context mContext;
    /**
     * Set by both load callbacks and read by showAd and receiveBidResult; it stays null until a
     * result holding at least one ad arrives.
     */
    private KsFullScreenVideoAd mKsFullScreenVideoAd;

    /**
     * Scene id of the most recent load, parsed from the slot id.
     */
    private long id;

    @Override
    public void load(Context context, GMAdSlotFullVideo gmAdSlotFullVideo, GMCustomServiceConfig gmCustomServiceConfig) {
        mContext = context;

        // The slot id must be a decimal number: "123456" parses to 123456, but a non-numeric id
        // makes Long.valueOf throw NumberFormatException before any request is sent.
        id = Long.valueOf(gmCustomServiceConfig.getADNNetworkSlotId());

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(new KsScene.Builder(id).build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AppLogUtils.log(TAG, String.format("onError :code  %d , message : %s", code, message));
                // The SDK's code and message reach the mediation layer unchanged.
                callLoadFail(new GMCustomAdError(code, message));
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                AppLogUtils.log(TAG, "onFullScreenVideoResult");
                // Only the first ad is kept, so the list must not be empty. The load is reported
                // here; onFullScreenVideoAdLoad reports the video cached.
                mKsFullScreenVideoAd = list.get(0);
                // Under client bidding the ad's eCPM is sent with the success, so 420 is reported
                // as 420.0; otherwise a plain success is sent.
                if (isClientBidding()) {
                    int ecpm = mKsFullScreenVideoAd.getECPM();
                    callLoadSuccess(Double.valueOf(ecpm));
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                AppLogUtils.log(TAG, "onFullScreenVideoAdLoad");
                // The stored ad is replaced by the first ad of this list, so showAd plays the
                // cached instance.
                mKsFullScreenVideoAd = list.get(0);
                callAdVideoCache();
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // The listener is attached before showFullScreenVideoAd is called, so the start event of
        // this playback reaches it.
        mKsFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLogUtils.log(TAG, "onAdClicked");
                callFullVideoAdClick();
            }

            @Override
            public void onPageDismiss() {
                AppLogUtils.log(TAG, "onAdClicked");
                callFullVideoAdClosed();
            }

            // Play errors are only logged; they are not forwarded to the mediation layer.
            @Override
            public void onVideoPlayError(int code, int extra) {
                AppLogUtils.log(TAG, String.format("onVideoPlayError code:%d , extra:%d", code, extra));
            }

            @Override
            public void onVideoPlayEnd() {
                AppLogUtils.log(TAG, "onVideoPlayEnd");
                // Playback that reaches its natural end is reported as completion; a skip goes to
                // its own callback below instead.
                callFullVideoComplete();
            }

            @Override
            public void onVideoPlayStart() {
                AppLogUtils.log(TAG, "onVideoPlayStart");
                // Show is reported when playback starts, not when the page opens.
                callFullVideoAdShow();
            }

            @Override
            public void onSkippedVideo() {
                AppLogUtils.log(TAG, "onSkippedVideo");
                callFullVideoSkippedVideo();
            }
        });

        // showLandscape(false) requests portrait playback for this show.
        KsVideoPlayConfig ksVideoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        mKsFullScreenVideoAd.showFullScreenVideoAd(activity, ksVideoPlayConfig);
    }

    public boolean isClientBidding() {
        // True only when the mediation bidding type is 1; onFullScreenVideoResult branches on it.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> biddingResults) {
        // The base class receives the result before this adapter logs it.
        super.receiveBidResult(win, winnerPrice, loseReason, biddingResults);

        AppLogUtils.log(TAG, String.format("是否成功:%b,价格:%f,失败原因:%d", win, winnerPrice, loseReason));

        // A null map skips the logging; otherwise every value must be non-null, because toString
        // is called on it.
        if (biddingResults != null) {
            for (String key : biddingResults.keySet()) {
                Object custom = biddingResults.get(key);
                AppLogUtils.log(TAG, String.format("key : %s, value : %s", key, custom.toString()));
            }
        }
        // Losses are only logged. A win sets the price on the ad, truncated to an int, so 8.75
        // becomes 8.
        if (win) {
            mKsFullScreenVideoAd.setBidEcpm(Double.valueOf(winnerPrice).intValue());
        }
    }
}
