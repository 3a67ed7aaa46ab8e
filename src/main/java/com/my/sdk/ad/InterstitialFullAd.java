package com.my.sdk.ad;

import android.content.Context;

import com.my.sdk.ad.listener.InterstitialFullAdListener;

import java.util.Map;

/**
 * Loaded ad handle. Show it from onLoadSucc, or at once when isReady() reports a cached ad.
 */
public interface InterstitialFullAd {

    void setListener(InterstitialFullAdListener listener);

    /**
     * Extra keys added to every tracked event of this ad.
     */
    void setExtendedParameter(Map<String, Object> parameter);

    /**
     * The ad's estimated eCPM, "0" while unknown.
     */
    String getEcpm();

    boolean isReady();

    /**
     * Shows the loaded ad; the context must be an Activity.
     */
    void show(Context context);
}
