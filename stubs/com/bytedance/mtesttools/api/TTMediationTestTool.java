// Stand-in for the mediation test tools (not served): opens the test tool's screen.
package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bytedance.mtesttools.ui.TTMediationTestActivity;

public class TTMediationTestTool {

    /** Lets the app load the test tool's images. */
    public interface ImageCallBack {
        void loadImage(ImageView imageView, String url);
    }

    private static ImageCallBack imageCallBack;

    /**
     * The callback is kept but never used here.
     */
    public static void launchTestTools(Context context, ImageCallBack callBack) {
        imageCallBack = callBack;
        Intent intent = new Intent(context, TTMediationTestActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
