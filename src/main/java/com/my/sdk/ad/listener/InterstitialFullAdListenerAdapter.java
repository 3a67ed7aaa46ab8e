/*
 * Implements all eight InterstitialFullAdListener callbacks with empty bodies, so an anonymous
 * subclass that overrides a few of them can be passed wherever that listener is expected.
 */
package com.my.sdk.ad.listener;

/**
 * Does nothing on every callback; override only the ones needed.
 */
public class InterstitialFullAdListenerAdapter implements InterstitialFullAdListener {

    @Override
    public void onLoadSucc() {
    }

    @Override
    public void onLoadFail() {
    }

    @Override
    public void onCache() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onShowFail() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onClose() {
    }
}
