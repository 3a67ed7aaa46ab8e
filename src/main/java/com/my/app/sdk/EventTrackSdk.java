package com.my.app.sdk;

import com.my.common.data.CommonData;

import java.util.Map;

/**
 * Event tracking: the app's events go to Umeng once the user has agreed to the privacy terms.
 */
public class EventTrackSdk {

    private static volatile EventTrackSdk instance;

    public static EventTrackSdk getInstance() {
        if (instance == null) {
            synchronized (EventTrackSdk.class) {
                if (instance == null) {
                    instance = new EventTrackSdk();
                }
            }
        }
        return instance;
    }

    /**
     * True once the user agreed (and storage is set up).
     */
    public boolean isEnabled() {
        // The context check comes first, so consent is not read before onCreate has set up
        // storage.
        return CommonData.getInstance().getContext() != null && CommonData.getInstance().isUserAgreement();
    }

    /**
     * Hands the event (its "category" names it) to Umeng.
     */
    public void track(Map<String, Object> params) {
        // track does not check isEnabled; callers check it first.
        UmengSdk.getInstance().onEvent(params);
    }
}
