/*
 * Writes registration results to a private preferences file. apply() makes the value visible in
 * memory at once but writes it to disk in the background.
 */
package com.my.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.common.data.CommonData;

/**
 * Registration values kept in the app's SharedPreferences (file "sp_util").
 */
public class SPUtil {
    private static final String NAME = "sp_util";
    private static final String KEY_ACS_REQUEST_USER_ID = "acs_request_user_id";
    private static final String KEY_ACS_REGISTER_TIMER = "acs_register_timer";

    private static SharedPreferences getPreferences() {
        // Needs CommonData's context to be set first, as MainApplication.onCreate does; until then
        // this call fails.
        return CommonData.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putAcsRequestUserID(String userId) {
        getPreferences().edit().putString(KEY_ACS_REQUEST_USER_ID, userId).apply();
    }

    public static void putAcsRegisterTimer(long registerTime) {
        getPreferences().edit().putLong(KEY_ACS_REGISTER_TIMER, registerTime).apply();
    }
}
