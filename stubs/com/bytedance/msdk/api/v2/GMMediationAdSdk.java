// Stand-in for the ad mediation SDK (not served): the SDK entry. initialize marks the mediation
// config as loaded and then, on the main looper, runs every callback registered for it.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {

    private static final Object LOCK = new Object();
    private static final List<GMSettingConfigCallback> pendingCallbacks = new ArrayList<>();
    private static volatile boolean configLoaded = false;
    private static volatile boolean noFillForTest = false;
    private static volatile boolean dislikeForTest = false;

    /**
     * The context and config are ignored here; the SDK reads its app id and options from the
     * config.
     */
    public static void initialize(Context context, GMAdConfig config) {
        final List<GMSettingConfigCallback> toRun;
        synchronized (LOCK) {
            configLoaded = true;
            toRun = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GMSettingConfigCallback callback : toRun) {
                    callback.configLoad();
                }
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    /**
     * Runs the callback once the config has loaded: after initialize, or (posted) at once when it
     * has loaded already.
     */
    public static void registerConfigCallback(final GMSettingConfigCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (LOCK) {
            if (!configLoaded) {
                pendingCallbacks.add(callback);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.configLoad();
            }
        });
    }

    /**
     * The device id the mediation reports; this host has no device id provider, so it is empty.
     */
    public static String getZbh(Context context) {
        return "";
    }

    /**
     * Test switch: while on, every ad load answers its load-fail callback with a no-fill error.
     * Off by default.
     */
    public static void setNoFillForTest(boolean noFill) {
        noFillForTest = noFill;
    }

    public static boolean isNoFillForTest() {
        return noFillForTest;
    }

    /**
     * Test switch: while on, every native ad has a dislike dialog, opened by a long press on the
     * ad's view. Off by default.
     */
    public static void setDislikeForTest(boolean dislike) {
        dislikeForTest = dislike;
    }

    public static boolean isDislikeForTest() {
        return dislikeForTest;
    }
}
