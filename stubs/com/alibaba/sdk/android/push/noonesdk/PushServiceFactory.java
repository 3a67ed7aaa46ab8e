// Stand-in for the push service SDK (not served): the entry point that creates the service.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {

    private static CloudPushService service;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new LocalCloudPushService();
        }
    }

    /**
     * The service; null until init() ran.
     */
    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
