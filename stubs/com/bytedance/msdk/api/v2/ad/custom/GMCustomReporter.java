// Stand-in for the ad mediation SDK (not served): the one place where everything a custom adapter,
// a custom native ad or an adapter configuration reports to the mediation is recorded, in order,
// so that whoever plays the mediation's part can read it (getReports).
package com.bytedance.msdk.api.v2.ad.custom;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class GMCustomReporter {

    private static final String TAG = "GMCustomReporter";

    private final List<String> reports = new ArrayList<>();

    /**
     * What was reported so far, oldest first, e.g. "initSuccess", "loadSuccess", "loadSuccess
     * ecpm=12.5", "loadFail 40001 no fill", "show", "click", "videoComplete", "rewardVerify
     * verify=true amount=1.0", "skip", "close".
     */
    public List<String> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    protected final void report(String entry) {
        synchronized (reports) {
            reports.add(entry);
        }
        Log.i(TAG, getClass().getSimpleName() + ": " + entry);
    }
}
