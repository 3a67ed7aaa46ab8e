// Stand-in for the ad mediation SDK (not served): a splash ad. A load answers later on the main
// looper; showAd puts a plain placeholder ("AD") into the container, answers onAdShow and, after a
// short countdown, onAdDismiss. A tap on the placeholder answers onAdClicked.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import standin.adnetworks.AdStandIn;

/**
 * Where the SDK shows a real splash ad, this stub ignores the slot and the network request info
 * and fills the container with a coloured placeholder. It answers only show, a tap's click, and a
 * dismiss after COUNTDOWN_MS. Skip, load timeout and the min-window listener are never called.
 */
public class GMSplashAd extends GMBaseAd {

    /** How long (ms) the splash ad stays before it dismisses itself. */
    public static final long COUNTDOWN_MS = 3000;

    private final Activity activity;
    private GMSplashAdListener listener;
    private GMSplashMinWindowListener minWindowListener;
    private GMSplashAdLoadCallback loadCallback;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
        this.activity = activity;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void setMinWindowListener(GMSplashMinWindowListener minWindowListener) {
        this.minWindowListener = minWindowListener;
    }

    public void loadAd(GMAdSlotSplash adSlot, PangleNetworkRequestInfo networkRequestInfo, GMSplashAdLoadCallback callback) {
        this.loadCallback = callback;
        answerLoad();
    }

    @Override
    protected void onLoadSuccess() {
        if (loadCallback != null) {
            loadCallback.onSplashAdLoadSuccess();
        }
    }

    @Override
    protected void onLoadFail(AdError error) {
        if (loadCallback != null) {
            loadCallback.onSplashAdLoadFail(error);
        }
    }

    public void showAd(ViewGroup container) {
        if (container == null || !takeForShow()) {
            later(0, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFail(notReadyError());
                    }
                }
            });
            return;
        }
        container.addView(buildPlaceholder(container), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        later(0, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        later(COUNTDOWN_MS, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
    }

    private View buildPlaceholder(ViewGroup container) {
        View placeholder = AdStandIn.placeholder(container.getContext(), Color.rgb(0x2E, 0x7D, 0xD2));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                later(0, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                });
            }
        });
        return placeholder;
    }
}
