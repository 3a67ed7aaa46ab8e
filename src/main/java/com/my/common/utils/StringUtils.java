package com.my.common.utils;

public class StringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isNull(String str) {
        // Whitespace-only text such as " " is not counted as null.
        return str == null || str.length() == 0;
    }
}
