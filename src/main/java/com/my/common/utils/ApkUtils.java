package com.my.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.my.app.utils.UtilsHelper;
import com.my.common.data.CommonData;

/**
 * Facts about the installed app, read from the package manager with the context given to
 * CommonData.
 */
public class ApkUtils {
    private static volatile ApkUtils instance;

    public static ApkUtils getInstance() {
        if (instance == null) {
            synchronized (ApkUtils.class) {
                if (instance == null) {
                    instance = new ApkUtils();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return CommonData.getInstance().getContext();
    }

    /**
     * The application's meta-data value for the key as a string, or null when it is missing.
     */
    public String getMetaString(String key) {
        // Any failure, including an unset context, gives null.
        try {
            Context context = getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // Non-string values come back as text, e.g. an int 5 gives "5" and a boolean gives
            // "true".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPackageName() {
        // Unlike getMetaString and getAppName, this throws when CommonData has no context.
        return getContext().getPackageName();
    }

    public String getVersionName() {
        return UtilsHelper.getVersionName(getContext());
    }

    public int getVersionCode() {
        return UtilsHelper.getVersionCode(getContext());
    }

    /**
     * The application's label, or "" when it cannot be read.
     */
    public String getAppName() {
        try {
            Context context = getContext();
            // loadLabel falls back to the package name when the app has no label.
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
