/*
 * Implements all eight SplashAdListener callbacks with empty bodies; the close callback keeps the
 * interface's onCLose spelling, so an override must use that exact name.
 */
package com.my.sdk.ad.listener;

/**
 * Does nothing on every callback; override only the ones needed.
 */
public class SplashAdListenerAdapter implements SplashAdListener {

    @Override
    public void onLoadSucc() {
    }

    @Override
    public void onLoadFail() {
    }

    @Override
    public void onTimeout() {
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
    public void onCLose() {
    }
}
