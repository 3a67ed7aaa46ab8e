/*
 * Callbacks an interstitial full-screen ad reports through load, cache, show, click, skip and
 * close.
 */
package com.my.sdk.ad.listener;

public interface InterstitialFullAdListener {

    void onLoadSucc();

    void onLoadFail();

    void onCache();

    void onShow();

    void onShowFail();

    void onClick();

    void onSkip();

    void onClose();
}
