package com.my.sdk.ad.listener;

import android.view.View;

/**
 * Callbacks of a NativeAd. onRenderSucc can arrive more than once when a cached ad renders next.
 */
public interface NativeAdListener {

    void onLoadSucc();

    void onLoadFail();

    /**
     * The ad view is ready to be added; width and height are the rendered size.
     */
    void onRenderSucc(View view, float width, float height);

    void onRenderFail();

    void onShow();

    void onClick();

    /**
     * The user picked an option in the ad's dislike dialog.
     */
    void onSelected();
}
