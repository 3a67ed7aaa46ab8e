// Stand-in helper shared by the ad stand-ins (the mediation SDK and the Pangle, Baidu, GDT and Kuaishou
// SDKs; not served): main-looper delivery, the placeholder ad view, the per-ad eCPM and the show countdown.
package standin.adnetworks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStandIn {

    /** How long a splash stays up, and how long a full-screen ad "plays", before it closes. */
    public static final long COUNTDOWN_MS = 3000;

    private AdStandIn() {
    }

    /** Runs each step as its own message on the main looper, in order, never inside the caller. */
    public static void post(Runnable... steps) {
        postDelayed(0, steps);
    }

    public static void postDelayed(long delayMs, Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.postDelayed(step, delayMs);
        }
    }

    /** A fixed, plausible eCPM (in cents, 100..4999) for the ad of the given slot/position id. */
    public static int ecpm(Object slotId) {
        return 100 + Math.floorMod(String.valueOf(slotId).hashCode(), 4900);
    }

    /** The ad's creative: a solid-colour block with the text "AD". */
    public static View placeholder(Context context) {
        return placeholder(context, Color.rgb(0x3F, 0x51, 0xB5));
    }

    /** The same creative in another colour, so that the stand-ins' ads tell apart on screen. */
    public static FrameLayout placeholder(Context context, int color) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    /** Adds a placeholder filling the container and returns it. */
    public static View addPlaceholder(ViewGroup container) {
        View view = placeholder(container.getContext());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Covers the activity's content with a placeholder (a full-screen ad); null when there is no activity. */
    public static View addOverlay(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        return content == null ? null : addPlaceholder(content);
    }

    /**
     * Shows an ad already placed as {@code view} (may be null): the start steps are posted at once,
     * and after the countdown the view is taken down and the end steps are posted, in order.
     */
    public static void show(View view, Runnable[] started, Runnable... ended) {
        post(started);
        postDelayed(COUNTDOWN_MS, () -> remove(view));
        postDelayed(COUNTDOWN_MS, ended);
    }

    /** Takes a placeholder off the screen (no-op when it is null or not attached). */
    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
