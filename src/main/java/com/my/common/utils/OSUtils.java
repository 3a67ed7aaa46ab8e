package com.my.common.utils;

import android.os.Build;

import com.my.app.utils.UtilsHelper;

public class OSUtils {

    /**
     * The vendor system the device runs, told by the system properties each one sets:
     * "MIUI", "EMUI", "COLOROS", "FUNTOUCH", "FLYME", else "ANDROID".
     */
    public static String getOS() {
        // The first match wins, so a device that sets several of these properties reports the
        // earlier one.
        if (!StringUtils.isNull(UtilsHelper.getSystemProperties("ro.miui.ui.version.name"))) {
            return "MIUI";
        }
        if (!StringUtils.isNull(UtilsHelper.getSystemProperties("ro.build.version.emui"))) {
            return "EMUI";
        }
        if (!StringUtils.isNull(UtilsHelper.getSystemProperties("ro.build.version.opporom"))) {
            return "COLOROS";
        }
        if (!StringUtils.isNull(UtilsHelper.getSystemProperties("ro.vivo.os.version"))) {
            return "FUNTOUCH";
        }
        // Flyme sets none of these properties, so it is told by the build display string, in any
        // case.
        String display = Build.DISPLAY;
        if (display != null && display.toLowerCase().contains("flyme")) {
            return "FLYME";
        }
        return "ANDROID";
    }
}
