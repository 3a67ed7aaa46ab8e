// Stand-in for the ad mediation SDK (not served): constants of the mediation config.
package com.bytedance.msdk.api.v2;

public class GMAdConstant {

    public enum ADULT_STATE {
        AGE_ADULT
    }
}
