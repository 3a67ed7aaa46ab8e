/*
 * Wraps the Umeng analytics SDK behind a lazily created singleton. preInit and init both register
 * the same app key with the channel from AppConfigUtils, and submitPolicyGrantResult passes the
 * user's consent. The remaining methods forward sign-in, sign-off and custom events to
 * MobclickAgent. init also requests the OAID and stores it in CommonData when the listener fires.
 * The resume, pause and page hooks have empty bodies.
 */
package com.my.app.sdk;

import android.content.Context;

import com.my.app.BuildConfig;
import com.my.app.MainApplication;
import com.my.app.utils.AppLogUtils;
import com.my.app.utils.AppConfigUtils;
import com.my.common.data.CommonData;
import com.my.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计SDK
 */
public class UmengSdk {
    private static final String TAG = "UmengSdk";
    private volatile static UmengSdk instance;

    public static UmengSdk getInstance() {
        if (instance == null) {
            synchronized (UmengSdk.class) {
                if (instance == null) {
                    instance = new UmengSdk();
                }
            }
        }
        return instance;
    }


    private Context context;

    /**
     * 预初始化接口
     */
    public void preInit(Context context){
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", AppConfigUtils.getChannelId());
    }

    /**
     * 隐私权限
     */
    public void submitPolicyGrantResult(boolean result){
        // Uses the application instance rather than a context from the caller.
        UMConfigure.submitPolicyGrantResult(MainApplication.getInstance(), result);
    }

    /**
     * 初始化友盟SDK
     */
    public void init(Context context) {

        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppConfigUtils.getChannelId(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // Manual mode turns off automatic page collection. Pages would then have to be reported
        // through onPageStart and onPageEnd, which are empty here.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                AppLogUtils.log(TAG, "umeng oaid : " + oaid);
                CommonData.getInstance().setUmengOaid(oaid);
            }
        });

        // Either entry may be null, in which case the log line below prints the text "null" in its
        // place.
        String[] testDevice = getTestDeviceInfo(context);
        UMConfigure.setLogEnabled(BuildConfig.LOG_OUT);

        AppLogUtils.log(TAG, String.format("{\"device_id\": \"%s\", \"mac\": \"%s\"}", testDevice[0], testDevice[1]));
    }

    /**
     * 收集用户登录ID
     */
    public void onProfileSignIn(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    /**
     * 收集用户登录ID
     */
    public void onProfileSignIn(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider, id);
    }

    /**
     * 收集用户退出登录
     */
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 收集统计事件
     */
    public void onEvent(Map<String, Object> parameters) {
        if ( parameters == null) {
            return;
        }

        // Copies only entries that have a non-empty key and a non-null value. For example,
        // {"category":"api_info","url":"u","r_msg":null} becomes
        // {"category":"api_info","url":"u"}.
        Map<String, Object> data = new HashMap<>();
        for(String key : parameters.keySet()) {
            if (StringUtils.isNull(key)){
                continue;
            }
            Object value = parameters.get(key);
            if (value == null) {
                continue;
            }
            data.put(key, value);
        }


        // The category value names the event and also stays inside the map that is sent. Without a
        // category, nothing is sent at all.
        Object category = data.get("category");
        if (category != null) {
            MobclickAgent.onEventObject(MainApplication.getInstance(), category.toString(), data);
            data.clear();
        }

    }

    public void onResume(Context context){
    }

    public void onPause(Context context){
    }

    public void onPageStart(String id){
    }

    public void onPageEnd(String id){
    }


    /**
     * A slot stays null when the context is null, or when its own DeviceConfig call or the one
     * before it throws. The exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if(context != null){
            try{
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }catch(Exception e){
            }
        }
        return deviceInfo;
    }

}
