// Stand-in for the ad mediation SDK (not served): what the app allows the mediation to read.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {

    public abstract String getMacAddress();

    public abstract GMAdConstant.ADULT_STATE getAgeGroup();

    public abstract boolean isCanUsePhoneState();
}
