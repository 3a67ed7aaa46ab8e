// Stand-in for the status bar utility library: colours the window's status bar.
package com.wxfggzs.sdk.statusbar.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Sets the status bar to {@code color} darkened by a black layer of opacity
     * {@code alpha} (0 = the colour as given, 255 = black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    private static int darken(int color, int alpha) {
        float keep = 1f - Math.max(0, Math.min(255, alpha)) / 255f;
        int red = Math.round(Color.red(color) * keep);
        int green = Math.round(Color.green(color) * keep);
        int blue = Math.round(Color.blue(color) * keep);
        return Color.rgb(red, green, blue);
    }
}
