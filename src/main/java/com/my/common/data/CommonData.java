/*
 * Holds process-wide app and device state as a lazily created singleton backed by an MMKV store,
 * which setContext must open before any persisted getter or setter is used. Several identifiers
 * are cached in fields after their first read from MMKV. Others, such as the random id, the udid,
 * the activation time and the protection report, are created on first request and then persisted.
 * getAb and getMobinfo pull these values together with device details from other helpers into one
 * pipe-separated string and one JSON string. The rest are plain MMKV-backed values for user
 * profile, consent and ad counters, plus ad settings that return fixed values.
 */
package com.my.common.data;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.my.app.utils.AppConfigUtils;
import com.my.common.utils.ApkUtils;
import com.my.common.utils.Md5Utils;
import com.my.common.utils.NetworkUtils;
import com.my.common.utils.OSUtils;
import com.my.common.utils.RootUtils;
import com.my.common.utils.SystemUtils;
import com.my.common.utils.VirtualApkCheckUtil;
import com.my.sdk.ad.AdType;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class CommonData {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile CommonData instance = null;
    /**
     * The order of this array sets the digit order in getPermissionState.
     */
    public static final String[] PERMISSIONS_NEED = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public static CommonData getInstance() {
        if (instance == null) {
            synchronized (CommonData.class) {
                // The second null check stops two threads that both saw null from creating two
                // instances.
                if (instance == null) {
                    instance = new CommonData();
                }
            }
        }
        return instance;
    }

    private Context context;
    private MMKV mmkv;

    public void setContext(Context context) {
        this.context = context;
        // Until this runs, mmkv is null, and every method that touches the store throws.
        MMKV.initialize(context);
        mmkv = MMKV.defaultMMKV(0, context.getPackageName());
    }

    private String getKey(String key) {
        // Only the registration-time key goes through this hash, so its stored key differs from
        // the plain name.
        return Md5Utils.md5(key);
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getEventExpandParams() {
        return eventExpandParams;
    }

    private String os;
    private String publicIP;
    private String userId;
    private String deviceId;
    private String umengOaid;
    private String androidId;
    private String msaOaid;
    /**
     * Package-private and mutable; the getter returns this same map, not a copy.
     */
    Map<String, Object> eventExpandParams = new HashMap<>();
    private String registerTime;

    public String getOs() {
        if (os == null) {
            os = OSUtils.getOS();
        }
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        // A null cache hits the store on every call while no id has been saved.
        deviceId = mmkv.getString("device_id", null);
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        mmkv.putString("device_id", deviceId).apply();
    }

    //wifi名字

    public String getWiFiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    String wifiSSID;

    public String getUserId() {
        return userId;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    public String getUmengOaid() {
        if (umengOaid != null) {
            return umengOaid;
        }
        // Like the device id, this is cached only once the store has a non-null value.
        umengOaid = mmkv.getString("oaid", null);
        return umengOaid;
    }

    public void setUmengOaid(String umengOaid) {
        mmkv.putString("oaid", umengOaid).apply();
        this.umengOaid = umengOaid;
    }

    public boolean isUserAgreement() {
        return mmkv.getBoolean("user_agreement", false);
    }

    public void setUserAgreement(boolean userAgreement) {
        mmkv.putBoolean("user_agreement", userAgreement).apply();
    }

    public String getAndroidId() {
        if (androidId != null) {
            return androidId;
        }
        androidId = mmkv.getString("android_id", null);
        if (androidId == null) {
            // The store takes priority over the system lookup; the first value found is written
            // back, so later calls keep it.
            androidId = SystemUtils.getInstance().getAndroidId();
            mmkv.putString("android_id", androidId);
        }
        return androidId;
    }

    public void setCode(int code) {
        mmkv.putInt("code", code).apply();
    }

    public int getCode() {
        return mmkv.getInt("code", 0);
    }


    public String getTdid() {
        // Has no separate storage; it returns the device id.
        return getDeviceId();
    }

    public void setAliyunDeviceToken(String aliyunDeviceToken) {
        mmkv.putString("aliyun_device_token", aliyunDeviceToken).apply();
    }

    public String getAliyunDeviceToken() {
        return mmkv.getString("aliyun_device_token", null);
    }

    public void setPhoneId(String phoneId) {
        mmkv.putString("phone_id", phoneId).apply();
    }

    public String getPhoneId() {
        return mmkv.getString("phone_id", null);
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
        mmkv.putString(getKey("register_time"), registerTime).apply();
    }

    public String getRegisterTime() {
        if (registerTime != null) {
            return registerTime;
        }
        // The fallback passed here is the field, which is null at this point.
        registerTime = mmkv.getString(getKey("register_time"), registerTime);
        return registerTime;
    }

    public int GetRandomId() {
        int randomid = mmkv.getInt("randomid", -1);
        if (randomid == -1) {
            // Values fall in 0 to 999; -1 marks an unset slot and is never produced by nextInt.
            randomid = new Random().nextInt(1000);
            mmkv.putInt("randomid", randomid).apply();
        }
        return randomid;
    }

    public void setPermission(int permission) {
    }

    public String getAntiFraund() {
        // Two stored codes joined by a colon; with neither set the result is "-1:-1".
        return mmkv.getInt("tdcode", -1) + ":" + mmkv.getInt("pmcode", -1);
    }

    public String getUdid() {
        String uuid = mmkv.getString("udid", null);
        if (uuid == null) {
            // Two random UUIDs joined by "-00-" give a 76-character id that is stored once and
            // reused.
            uuid = UUID.randomUUID().toString() + "-00-" + UUID.randomUUID().toString();
            mmkv.putString("udid", uuid).apply();
        }
        return uuid;
    }

    public String getAb() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            //包名、版本、渠道、随机数id、首次激活时间，设备信息，设备标识
            stringBuilder.append(" | ");
            // The result looks like " | [package,versionCode,sv=2,channel,r=N,t=time] |
            // [brand,model,sdk,report,codes] | [ids…] | []", and the final bracket is empty
            // because the promotion info getter returns an empty string.
            String sb = "[" + getInstance().getContext().getPackageName() + "," + ApkUtils.getInstance().getVersionCode() + ","
                    + "sv=2," + AppConfigUtils.getChannelId() + ","
                    + "r=" + GetRandomId() + ",t=" + getActiveTTL() + "] | " +
                    "[" + SystemUtils.getInstance().getBrand() + ","
                    + SystemUtils.getInstance().getModel() + "," + Build.VERSION.SDK_INT + ","
                    + getProtectorReport() + "," + getAntiFraund() + "] | [" +
                    SystemUtils.getInstance().getAndroidId() + "," + SystemUtils.getInstance().getMac() + ","
                    + SystemUtils.getInstance().getImei() + "," + getUmengOaid() + "," + getUdid() + "," + getTdid()
                    + "," + getReyunDeivceId()
                    + "] | [" + getMVTPromotionInfo() + "]";
            stringBuilder.append(sb);
            return stringBuilder.toString();
        } catch (Exception ex) {
            return "";
        }
    }


    public String getActiveTTL() {
        String ttl = mmkv.getString("active_ttl", "");
        if (TextUtils.isEmpty(ttl)) {
            // The first call stamps the current time with a two-digit year; commit writes it
            // synchronously, so later calls return that first stamp.
            SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            ttl = formatter.format(curDate);
            mmkv.putString("active_ttl", ttl).commit();
        }
        return ttl;
    }


    public String getProtectorReport() {
        try {
            String protectorReport = mmkv.getString("prinfo", null);
            if (protectorReport == null) {
                // Four 0 or 1 flags in the order su, Xposed, emulator and virtual-app, for example
                // "1:0:0:0"; once stored, the result is never recomputed.
                protectorReport = (RootUtils.isSuEnable() ? 1 : 0) + ":" + (SystemUtils.getInstance().isXposedExistByThrow() ? 1 : 0) + ":"
                        + (SystemUtils.getInstance().isEmulator() ? 1 : 0) + ":" + (VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket() ? 1 : 0);
                mmkv.putString("prinfo", protectorReport).apply();
            }
            return protectorReport;
        } catch (Exception ex) {
            // The "0" fallback is returned but not stored, so the next call tries again.
            return "0";
        }
    }

    public String getPermissionState() {
        StringBuffer sbr = new StringBuffer();
        try {
            for (String p : PERMISSIONS_NEED) {
                // Each permission key adds one digit, defaulting to 0, so three permissions give a
                // string such as "000".
                sbr.append(mmkv.getInt(p, 0));
            }
        } catch (Exception ex) {
        }
        return sbr.toString();
    }

    public void onPermissionDenied(List<String> deniedPermissions) {
        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            return;
        }
        for (String m : deniedPermissions) {
            // Each denied permission is stored as 0 by name, the key that getPermissionState
            // reads.
            mmkv.putInt(m, 0).commit();
        }
    }


    public String getMobinfo() {
        try {
            JSONObject object = new JSONObject();
            object.put("is_root", RootUtils.isSuEnable());
            object.put("imei", SystemUtils.getInstance().getImei());
            object.put("mac", SystemUtils.getInstance().getMac());
            object.put("is_emulator", SystemUtils.getInstance().isEmulator());
            object.put("channel", AppConfigUtils.getChannelId());
            object.put("carrier", SystemUtils.getInstance().getOperatorName());
            object.put("net", NetworkUtils.getInstance().getNetWorkType());
            object.put("android_ver", Build.VERSION.RELEASE);
            object.put("android_sdk", Build.VERSION.SDK_INT);
            object.put("brand", SystemUtils.getInstance().getBrand());
            object.put("model", SystemUtils.getInstance().getModel());
            object.put("version_code", ApkUtils.getInstance().getVersionCode());
            object.put("version_name", ApkUtils.getInstance().getVersionName());
            object.put("package_name", CommonData.getInstance().getContext().getPackageName());
            object.put("os", "android");
            object.put("android_id", SystemUtils.getInstance().getAndroidId());
            object.put("permission", CommonData.getInstance().getPermissionState());
            object.put("oaid", getInstance().getUmengOaid());
            // System.nanoTime counts from an arbitrary origin, so this is not wall-clock time.
            object.put("timer", System.nanoTime() + "");
            // A null phone id removes the key from the JSON, because JSONObject drops mappings
            // whose value is null.
            object.put("phoneid", CommonData.getInstance().getPhoneId());
            object.put("udid", CommonData.getInstance().getUdid() + "");
            // Concatenating with "" turns a missing device id into the text "null", so that key is
            // always present.
            object.put("tdid", CommonData.getInstance().getTdid() + "");
            object.put("report", CommonData.getInstance().getProtectorReport() + ":" + CommonData.getInstance().getAntiFraund());
            object.put("sdk_version", "2");
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * 广告正常结束时加一，否则减一
     * @param enable
     */
    public void setAdComplete(boolean enable) {
        // The change starts from the clamped count, so a stored 0 and enable false writes -1,
        // which getAdComplete then reads as 0; a later true writes 1.
        mmkv.putInt("ad_complete", enable ? getAdComplete() + 1 : getAdComplete() - 1).apply();
    }

    /***
     * 获取广告正常完成数量
     * @return
     */
    public int getAdComplete() {
        int times = mmkv.getInt("ad_complete", 0);
        // Negative stored values are reported as 0.
        return times > 0 ? times : 0;
    }

    /***
     * 设置广告完成数量
     */
    public void setAdCompleteTimes(int value) {
        mmkv.putInt("ad_complete", value).apply();
    }


    public void clearAll() {
        // This wipes every key in this store, including the device id, udid, random id and
        // activation time, but the cached fields keep their values until the process restarts.
        mmkv.clearAll();
    }

    private String getMVTPromotionInfo() {
        return "";
    }

    public void setUserState(int state) {
        mmkv.putInt("UserState", state).apply();
    }

    public int getUserState() {
        return mmkv.getInt("UserState", 0);
    }

    public void setHeadimgurl(String headimgurl) {
        mmkv.putString("headimgurl", headimgurl).apply();

    }

    public String getHeadimgurl() {
        return mmkv.getString("headimgurl", "");
    }

    public void setNickname(String nickname) {
        mmkv.putString("nickname", nickname).apply();
    }

    public String getNickname() {
        return mmkv.getString("nickname", "");
    }

    public void setWeChatOpenId(String openId) {
        mmkv.putString("openid", openId).apply();
    }

    public String getWeChatOpenId() {
        return mmkv.getString("openid", "");
    }

    private String getReyunDeivceId() {
        return "";
    }

    public boolean getAdEnabled(AdType type) {
        return true;
    }

    public boolean getAdPreloadingEnabled(AdType type) {
        return true;
    }

    public int getAdPreloadingIntervals(AdType type) {
        return 0;
    }


    public boolean getIsNature() {
        return false;
    }

    public String getLinkTrackingId() {
        return null;
    }
}
