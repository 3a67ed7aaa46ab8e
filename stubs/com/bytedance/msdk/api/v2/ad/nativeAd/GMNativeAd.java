// Stand-in for the ad mediation SDK (not served): one loaded express native ad. render() answers
// render success with a plain placeholder view ("AD", see getExpressView); the ad reports its show
// once that view is attached to a window, and a click when the view is tapped. While the dislike
// test switch is on, the ad has a dislike dialog: a long press on the view opens it (onShow).
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;

import standin.adnetworks.AdStandIn;

public class GMNativeAd extends GMBaseAd {

    /** Height (dp) of the placeholder when the slot asks for automatic height (0). */
    private static final int AUTO_HEIGHT_DP = 90;

    private final Context context;
    private final int widthDp;
    private final int heightDp;
    private GMNativeExpressAdListener listener;
    private GMVideoListener videoListener;
    private GMDislikeCallback dislikeCallback;
    private FrameLayout expressView;

    GMNativeAd(Context context, String adUnitId, int widthDp, int heightDp) {
        super(adUnitId);
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        markLoaded();
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * The video listener is kept but never called here.
     */
    public void setVideoListener(GMVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /** The placeholder ad has a dislike dialog only while the test switch is on. */
    public boolean hasDislike() {
        return GMMediationAdSdk.isDislikeForTest();
    }

    /**
     * The activity is ignored here and no dialog is drawn; a long press only calls onShow.
     */
    public void setDislikeCallback(Activity activity, GMDislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    public void render() {
        if (expressView == null) {
            expressView = buildExpressView();
        }
        final float width = widthDp;
        final float height = heightDp > 0 ? heightDp : AUTO_HEIGHT_DP;
        later(0, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(width, height);
                }
            }
        });
    }

    /** The rendered placeholder view; null before render(). */
    public View getExpressView() {
        return expressView;
    }

    private FrameLayout buildExpressView() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout view = AdStandIn.placeholder(context, Color.rgb(0xF5, 0xA6, 0x23));
        view.setMinimumHeight(Math.round((heightDp > 0 ? heightDp : AUTO_HEIGHT_DP) * density));
        if (widthDp > 0) {
            view.setMinimumWidth(Math.round(widthDp * density));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // An ad is shown once; attaching it again reports nothing.
                if (takeForShow()) {
                    later(0, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }
                    });
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                later(0, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dislikeCallback == null) {
                    return false;
                }
                later(0, new Runnable() {
                    @Override
                    public void run() {
                        dislikeCallback.onShow();
                    }
                });
                return true;
            }
        });
        return view;
    }
}
