/*
 * Gives reports one place to ask for device facts. Each getter reads live at call time with
 * CommonData's current context, and nothing is stored except the singleton itself. The MAC comes
 * from DeviceUtils, and the Xposed check is done here instead of in UtilsHelper.
 */
package com.my.common.utils;

import android.content.Context;

import com.my.app.utils.DeviceUtils;
import com.my.app.utils.UtilsHelper;
import com.my.common.data.CommonData;

/**
 * Device facts for reports; reads them with the context given to CommonData, mostly through
 * UtilsHelper.
 */
public class SystemUtils {
    private static volatile SystemUtils instance;

    public static SystemUtils getInstance() {
        if (instance == null) {
            synchronized (SystemUtils.class) {
                if (instance == null) {
                    instance = new SystemUtils();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return CommonData.getInstance().getContext();
    }

    public String getAndroidId() {
        return UtilsHelper.getAndroidid(getContext());
    }

    public String getBrand() {
        return UtilsHelper.getDeviceBrand();
    }

    public String getModel() {
        return UtilsHelper.getDeviceModel();
    }

    public String getMac() {
        return DeviceUtils.getMacAddress(getContext());
    }

    public String getImei() {
        return UtilsHelper.getImei(getContext());
    }

    public String getOperatorName() {
        return UtilsHelper.getOperatorName(getContext());
    }

    public boolean isEmulator() {
        return UtilsHelper.isEmulator(getContext());
    }

    /**
     * Xposed hooks run through XposedBridge, so a thrown exception's stack shows it when the
     * framework is loaded into this process.
     */
    public boolean isXposedExistByThrow() {
        try {
            // The exception is thrown and caught right here only to capture the current call
            // stack; nothing escapes the method.
            throw new Exception("xposed check");
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                // This is a substring match on the class name, so any frame from XposedBridge
                // counts, whatever the method. The loop stops at the first match.
                if (element.getClassName().contains("de.robv.android.xposed.XposedBridge")) {
                    return true;
                }
            }
        }
        return false;
    }
}
