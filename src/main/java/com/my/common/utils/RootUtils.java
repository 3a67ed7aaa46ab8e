package com.my.common.utils;

import com.my.app.utils.UtilsHelper;

public class RootUtils {

    /**
     * True when an su binary is present in one of the usual places (UtilsHelper looks).
     */
    public static boolean isSuEnable() {
        return UtilsHelper.isDeviceRooted();
    }
}
