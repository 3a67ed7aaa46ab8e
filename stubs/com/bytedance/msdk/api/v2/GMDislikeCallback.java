// Stand-in for the ad mediation SDK (not served): the dislike dialog's callbacks of a native ad.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
