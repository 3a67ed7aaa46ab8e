// Stand-in for the ad mediation SDK (not served): the error a custom adapter reports with callLoadFail.
package com.bytedance.msdk.api.v2.ad.custom;

public class GMCustomAdError {

    final int code;
    final String message;

    public GMCustomAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
