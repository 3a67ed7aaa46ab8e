package com.my.common.utils;

import com.my.app.utils.UtilsHelper;

public class Md5Utils {

    /**
     * Lowercase hex MD5 of the string (UtilsHelper does the hashing).
     */
    public static String md5(String str) {
        return UtilsHelper.md5(str);
    }
}
