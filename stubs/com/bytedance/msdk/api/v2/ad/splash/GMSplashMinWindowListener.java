// Stand-in for the ad mediation SDK (not served): the splash ad's small-window mode events.
package com.bytedance.msdk.api.v2.ad.splash;

public interface GMSplashMinWindowListener {

    void onMinWindowStart();

    void onMinWindowPlayFinish();
}
