/*
 * Callbacks a rewarded video ad reports: load, cache, show, click, skip, video end or error,
 * reward and close.
 */
package com.my.sdk.ad.listener;

public interface RewardVideoAdListener {

    void onLoadSucc();

    void onLoadFail();

    void onCache();

    void onShow();

    void onClick();

    void onSkip();

    void onVideoComplete();

    void onVideoError();

    /**
     * The reward condition was met.
     */
    void onReward();

    void onClose();
}
