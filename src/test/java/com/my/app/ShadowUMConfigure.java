package com.my.app;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host has no OAID provider; this gives the OAID a phone would give, so registration need not wait 20 s. */
@Implements(UMConfigure.class)
public class ShadowUMConfigure {

    /**
     * The tests check that the registration request and the stored OAID both equal this value.
     */
    public static final String OAID = "oaid-of-this-phone";

    @Implementation
    protected static void getOaid(Context context, OnGetOaidListener listener) {
        // The listener is called on the caller's thread before getOaid returns, so no wait is
        // involved.
        listener.onGetOaid(OAID);
    }
}
