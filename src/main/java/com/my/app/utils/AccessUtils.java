/*
 * Reads a file bundled in the app's assets, using the shared context from CommonData, and returns
 * its whole content as a string.
 */
package com.my.app.utils;

import com.my.common.data.CommonData;

import java.io.InputStream;

public class AccessUtils {

    public static String openFile(String path) {
        String jsonStr = null;
        try {
            InputStream is = CommonData.getInstance().getContext().getAssets().open(path);
            jsonStr = com.my.common.utils.FileUtils.inputStreamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a missing asset, is printed and leaves the result null.
        return jsonStr;
    }
}
