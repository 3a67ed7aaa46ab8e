package com.my.app.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.my.common.data.CommonData;

public class SystemServiceUtil {

    public static TelephonyManager getTelephonyService() {
        // Uses CommonData's context, so it works only once MainApplication has set that context.
        return (TelephonyManager) CommonData.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }
}
