// Stand-in for the ad mediation SDK (not served): native ad options for the AdMob network (defaults only).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdmobNativeAdOptions {
}
