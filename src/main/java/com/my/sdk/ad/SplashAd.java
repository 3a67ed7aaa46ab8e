package com.my.sdk.ad;

import android.view.ViewGroup;

/**
 * Loaded splash handle. Its SplashAdListener ends a showing with onCLose.
 */
public interface SplashAd {

    /**
     * Shows the loaded ad inside the container; call only when isReady().
     */
    void show(ViewGroup viewGroup);

    boolean isReady();
}
