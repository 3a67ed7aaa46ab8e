/*
 * Reports an ad event to the server together with a snapshot of app and device details.
 * videoReported builds a JSON body from the event fields and puts the text from getUserMessageInfo
 * under appInfo. It encrypts the whole body into hex with AcsAppAES and sends it through Api
 * wrapped as {"param": hex}. Any exception while building or sending is printed and swallowed, so
 * callers get no signal of failure.
 */
package com.my.app.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.my.app.MainApplication;
import com.my.app.sdk.Api;
import com.my.common.data.CommonData;

public class AdReportedUtils {

    private static final String TAG = "AdReportedUtils";

    public static void videoReported(String event, String ad_type, String cpm, String event_msg,  Context context) {
        AppLogUtils.log(TAG, "event:" + event + " ad_type:" + ad_type + " cpm:" + cpm + " event_msg:" + event_msg);
        try {
            JsonObject params = new JsonObject();
            long requestTime = System.currentTimeMillis();
            params.addProperty("requestTime", requestTime);//客户端本地时间（时间戳）

            params.addProperty("event", event);
            params.addProperty("event_msg", event_msg);
            params.addProperty("ad_type", ad_type);
            params.addProperty("cpm", cpm);

            // appInfo is added as a JSON string, not a nested object, so its text is escaped
            // inside the outer body.
            params.addProperty("appInfo", getUserMessageInfo(context));

            // The shared AcsAppAES key is used, so the body can only be read back with that same
            // key through AES/ECB and hex decoding.
            String param = AcsAppAES.encodeData(params.toString(), AcsAppAES.key);

            JsonObject params2 = new JsonObject();
            params2.addProperty("param", param);
            Api.getInstance().adReported(params2.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects identifiers, versions, channel, network and device state into one JSON object and
     * returns it as text. Each report calls it afresh, so every value is read at send time.
     */
    private static String getUserMessageInfo(Context context) {

        JsonObject jsonObject = new JsonObject();

        String simSerialNumber = CommonUtil.getSimSerialNumber();// SIM卡序列号
        jsonObject.addProperty("sim", simSerialNumber);
        String vn = CommonUtil.getVersion(context); // 版本名称
        jsonObject.addProperty("vn", vn);
        String userId = CommonData.getInstance().getTdid(); // 用户id
        jsonObject.addProperty("userId", userId);
        boolean isAccessibility = CommonUtil.isAccessibilityEnabled(MainApplication.getInstance());
        jsonObject.addProperty("isAccessibility", isAccessibility);
        String oaid = CommonData.getInstance().getUmengOaid(); // oaid
        jsonObject.addProperty("oaid", oaid);
        int currentVersionCode = CommonUtil.getCurrentVersionCode();
        jsonObject.addProperty("vc", currentVersionCode);
        boolean enableAdb = CommonUtil.isDebugMode(MainApplication.getInstance());
        jsonObject.addProperty("enableAdb", enableAdb);
        String registerTime = CommonData.getInstance().getRegisterTime();
        jsonObject.addProperty("registerTime", registerTime);
        /*渠道名*/
        String channel = CommonUtil.getUmChannel(MainApplication.getInstance());
        jsonObject.addProperty("channel", channel);
        /*包名*/
        String packageName = MainApplication.getInstance().getPackageName();
        jsonObject.addProperty("pkg", packageName);
        // 运营商名称
        String operatorName = UtilsHelper.getOperatorName(MainApplication.getInstance());
        // Concatenating with "" turns a null operator name into the text "null" instead of leaving
        // the property null.
        jsonObject.addProperty("imsi", operatorName + "");
        //mac地址
        try {
            String mac = DeviceUtils.getMacAddress(MainApplication.getInstance());
            jsonObject.addProperty("mac", mac);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        jsonObject.addProperty("deOs", "Android");
        String deviceId = "";
        try {
            // If the telephony lookup throws, deviceId stays the empty string, so the property is
            // still present.
            deviceId = SystemServiceUtil.getTelephonyService().getDeviceId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonObject.addProperty("deviceId", deviceId);

        jsonObject.addProperty("appCode", "huanle");
        String androidId = Settings.System.getString(MainApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);//设备id
        jsonObject.addProperty("androidId", androidId);
        String imei = UtilsHelper.getImei(MainApplication.getInstance());//设备imei
        jsonObject.addProperty("imei", imei);
        String osRom = Build.VERSION.RELEASE;//系统版本
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // osRom joins brand, model and release with no separator: brand X, model Y and release 12
        // give "XY12".
        jsonObject.addProperty("osRom", brand + model + osRom);

        jsonObject.addProperty("appName", "欢乐答题包");
        jsonObject.addProperty("brand", brand);

        boolean proxyOn = CommonUtil.isWifiProxy(MainApplication.getInstance());
        jsonObject.addProperty("wifiProxy", proxyOn);

        // This timestamp is taken separately from the outer requestTime, so the two values can
        // differ slightly.
        jsonObject.addProperty("requestTime", System.currentTimeMillis());
        jsonObject.addProperty("model", model);

        return jsonObject.toString();
    }
}
