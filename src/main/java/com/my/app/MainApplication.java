package com.my.app;

import android.app.Application;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hjq.toast.ToastUtils;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.UmengSdk;
import com.my.app.utils.AppLogUtils;
import com.my.common.data.CommonData;
import com.my.common.utils.StringUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * The app's Application: sets up storage and the SDKs that may run before consent, and starts the
 * others once the user has agreed.
 */
public class MainApplication extends Application {

    private static final String TAG = "MainApplication";

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Storage gets the context first, because the consent check below reads CommonData.
        CommonData.getInstance().setContext(this);
        // Pre-init runs on every start, even before consent; the full Umeng init waits for
        // init3Sdk.
        UmengSdk.getInstance().preInit(this);
        ToastUtils.init(this);
        // Consent given on an earlier start: the SDKs start right away.
        if (CommonData.getInstance().isUserAgreement()) {
            // Without earlier consent nothing starts here; init3Sdk is public so it can also be
            // called once the user agrees.
            init3Sdk();
        }
    }

    /**
     * Starts the SDKs that need the user's consent: analytics, ad mediation and push. The push
     * device id and the OAID arrive later and are stored then.
     */
    public void init3Sdk() {
        UmengSdk.getInstance().init(this);
        GroMoreSdk.getInstance().init(this);

        // The push factory is initialised before its service is fetched and registered.
        PushServiceFactory.init(this);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogUtils.log(TAG, "push register success : " + response);
                // The device id is read only after a successful register; on failure nothing is
                // stored.
                initAliyunDeviceToken();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                AppLogUtils.log(TAG, "push register failed : " + errorCode + " " + errorMessage);
            }
        });
        // The OAID request does not wait for the push register; both answers arrive on their own
        // callbacks.
        getUmengOaid();
    }

    /**
     * Stores the push service's device id; does nothing while the service has none yet.
     */
    public void initAliyunDeviceToken() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Returns quietly when the factory hands back no service.
        if (pushService == null) {
            return;
        }
        String deviceId = pushService.getDeviceId();
        AppLogUtils.log(TAG, "push device id : " + deviceId);
        // An empty id is not stored, so a token stored earlier is not overwritten with nothing.
        if (!StringUtils.isNull(deviceId)) {
            CommonData.getInstance().setAliyunDeviceToken(deviceId);
        }
    }

    /**
     * Asks Umeng for the OAID; its callback stores a non-empty answer.
     */
    public void getUmengOaid() {
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                AppLogUtils.log(TAG, "umeng oaid : " + oaid);
                // As with the push token, an empty OAID leaves any stored one in place.
                if (!StringUtils.isNull(oaid)) {
                    CommonData.getInstance().setUmengOaid(oaid);
                }
            }
        });
    }
}
