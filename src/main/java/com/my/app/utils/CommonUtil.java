package com.my.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.my.common.data.CommonData;

/**
 * Device and app facts for the ad report.
 */
public class CommonUtil {

    /**
     * The SIM's serial number (ICCID), "" when there is none or it may not be read.
     */
    @SuppressWarnings("deprecation")
    public static String getSimSerialNumber() {
        // An unset CommonData context, a missing permission or a failed read all end as "".
        try {
            TelephonyManager tm = SystemServiceUtil.getTelephonyService();
            String serial = tm == null ? null : tm.getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (SecurityException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app's version name.
     */
    public static String getVersion(Context context) {
        return UtilsHelper.getVersionName(context);
    }

    /**
     * The app's version code.
     */
    public static int getCurrentVersionCode() {
        // Uses CommonData's context, unlike getVersion, which takes one.
        return UtilsHelper.getVersionCode(CommonData.getInstance().getContext());
    }

    /**
     * True when any accessibility service is switched on.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        try {
            // A missing setting reads as 0, so it counts as off.
            return Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when USB debugging (adb) is switched on.
     */
    public static boolean isDebugMode(Context context) {
        try {
            // A missing setting reads as 0; any positive value counts as on.
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.ADB_ENABLED, 0) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The channel the app reports to Umeng (the same one UmengSdk initialises it with).
     */
    public static String getUmChannel(Context context) {
        return AppConfigUtils.getChannelId();
    }

    /**
     * True when the device's current network goes through an HTTP proxy.
     */
    public static boolean isWifiProxy(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ProxyInfo proxy = cm == null ? null : cm.getDefaultProxy();
            // A proxy counts only with both a non-empty host and a port above 0.
            return proxy != null && !TextUtils.isEmpty(proxy.getHost()) && proxy.getPort() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
