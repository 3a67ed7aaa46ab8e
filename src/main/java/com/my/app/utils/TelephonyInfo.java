/*
 * Keeps one instance bound to the application context and asks TelephonyManager afresh on every
 * call, picking the API by SDK level. Failures come back as false or null, never as exceptions.
 */
package com.my.app.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Per-SIM-slot device ids (IMEI) and whether the phone has two slots, read live from
 * TelephonyManager. Without the permission to read them the ids are null.
 */
public class TelephonyInfo {
    private static volatile TelephonyInfo instance;

    public static TelephonyInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (TelephonyInfo.class) {
                if (instance == null) {
                    // The application context is kept so the singleton does not hold an Activity
                    // alive. The first caller's context serves all later calls.
                    instance = new TelephonyInfo(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    private final Context context;

    private TelephonyInfo(Context context) {
        this.context = context;
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isDualSIM() {
        try {
            TelephonyManager tm = getTelephonyManager();
            if (tm == null) {
                return false;
            }
            // getActiveModemCount is used from API 30 and getPhoneCount from API 23. Below 23
            // neither is called, so those devices report false.
            if (Build.VERSION.SDK_INT >= 30) {
                return tm.getActiveModemCount() >= 2;
            } else if (Build.VERSION.SDK_INT >= 23) {
                return tm.getPhoneCount() >= 2;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public String getImeiSIM1() {
        return getImei(0);
    }

    public String getImeiSIM2() {
        return getImei(1);
    }

    @SuppressWarnings("deprecation")
    private String getImei(int slotIndex) {
        try {
            TelephonyManager tm = getTelephonyManager();
            if (tm == null) {
                return null;
            }
            // getImei(int) exists from API 26 and getDeviceId(int) from API 23. Before that only
            // the first slot can be read, so slot 1 gives null.
            if (Build.VERSION.SDK_INT >= 26) {
                return tm.getImei(slotIndex);
            } else if (Build.VERSION.SDK_INT >= 23) {
                return tm.getDeviceId(slotIndex);
            } else if (slotIndex == 0) {
                return tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // READ_PHONE_STATE (or the privileged one on Android 10+) is missing.
        } catch (Exception e) {
        }
        return null;
    }
}
