// Stand-in for the push service SDK (not served): registration answers success later on the main
// looper; from then on the device id is the install's own random id, kept in SharedPreferences.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

final class LocalCloudPushService implements CloudPushService {

    private static final String PREFS_NAME = "push_service";

    private static final String KEY_DEVICE_ID = "device_id";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private volatile String deviceId;

    @Override
    public void register(Context context, CommonCallback callback) {
        if (context == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed("NO_CONTEXT", "register needs a context");
                    }
                }
            });
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                String id = prefs.getString(KEY_DEVICE_ID, null);
                if (id == null) {
                    // The id is made up and kept locally here, while the real push SDK gets its
                    // device id by registering with its servers.
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_DEVICE_ID, id).commit();
                }
                deviceId = id;
                if (callback != null) {
                    callback.onSuccess("registered: " + id);
                }
            }
        });
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }
}
