// Stand-in for the push service SDK (not served): registration and the install's device id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    /**
     * Registers this install; the callback answers later on the main looper.
     */
    void register(Context context, CommonCallback callback);

    /**
     * The install's device id once registration succeeded, null before.
     */
    String getDeviceId();
}
