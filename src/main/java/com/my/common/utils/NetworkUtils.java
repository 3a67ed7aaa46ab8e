/*
 * Classifies the current connection in two ways. getNetWorkType hands the context to UtilsHelper
 * and returns its string. The static getNetworkType maps ConnectivityManager's active network and
 * its mobile subtype onto NetworkType itself. Both read the context held by CommonData, which must
 * be set first. The instance is a lazily created singleton, but the enum method does not need it.
 */
package com.my.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.my.app.utils.UtilsHelper;
import com.my.common.data.CommonData;

/**
 * The kind of network the device is on now, read from ConnectivityManager.
 */
public class NetworkUtils {
    private static volatile NetworkUtils instance;

    public static NetworkUtils getInstance() {
        if (instance == null) {
            synchronized (NetworkUtils.class) {
                if (instance == null) {
                    instance = new NetworkUtils();
                }
            }
        }
        return instance;
    }

    /** The kinds that UtilsHelper names, and one for the rest. */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN
    }

    /**
     * "WIFI", "4G", "3G", "2G" or "unknow" (UtilsHelper names the types).
     */
    public String getNetWorkType() {
        return UtilsHelper.getNetWorkType(CommonData.getInstance().getContext());
    }

    /**
     * NETWORK_UNKNOWN when nothing is connected or the network is neither Wi-Fi nor a 2G, 3G or 4G
     * mobile one; a SecurityException (no ACCESS_NETWORK_STATE) reaches the caller.
     */
    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) CommonData.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network the info is null, and a network that is still connecting is not
        // connected, so both cases give NETWORK_UNKNOWN.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Ethernet, Bluetooth tethering and other non-mobile types end here as NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // The subtype is the radio technology. For example, HSPAP (HSPA+) maps to NETWORK_3G and
        // LTE maps to NETWORK_4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN, cellular service carried over Wi-Fi, is counted with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            // Every subtype not listed, including NR (5G) and NETWORK_TYPE_UNKNOWN, falls to
            // NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
