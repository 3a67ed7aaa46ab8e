package com.my.sdk.ad.listener;

/**
 * Callbacks of a SplashAd. Callers wait for onCLose as the end of the splash.
 */
public interface SplashAdListener {

    void onLoadSucc();

    void onLoadFail();

    void onTimeout();

    void onShow();

    void onShowFail();

    void onClick();

    void onSkip();

    /**
     * The ad was dismissed (spelled so by the callers).
     */
    void onCLose();
}
