package com.my.common.utils;

import android.net.LocalServerSocket;

import com.my.common.data.CommonData;

import java.io.IOException;

/**
 * Tells whether the app also runs as another copy (e.g. inside a "virtual app" container): each
 * copy tries to own an abstract local socket named after the package, and only one can.
 */
public class VirtualApkCheckUtil {
    private static volatile VirtualApkCheckUtil instance;

    public static VirtualApkCheckUtil getSingleInstance() {
        if (instance == null) {
            synchronized (VirtualApkCheckUtil.class) {
                if (instance == null) {
                    instance = new VirtualApkCheckUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Held for the life of the process once this copy owns the name.
     */
    private LocalServerSocket localServerSocket;

    /**
     * True when another copy already owns the socket name. False when this copy owns it (now or
     * since an earlier call) or the socket cannot be made here at all.
     */
    public synchronized boolean checkByCreateLocalServerSocket() {
        // Making a second socket would fail with IOException and read as a copy, so an owned name
        // answers false at once.
        if (localServerSocket != null) {
            return false;
        }
        try {
            // The name lives in the abstract namespace and is freed when the process dies, so a
            // restart can own it again.
            localServerSocket = new LocalServerSocket(CommonData.getInstance().getContext().getPackageName());
            return false;
        } catch (IOException e) {
            // The name is already bound by another process.
            return true;
        } catch (Throwable e) {
            // Other failures, such as an unset context, count as no copy.
            return false;
        }
    }
}
