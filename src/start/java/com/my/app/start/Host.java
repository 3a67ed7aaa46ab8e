package com.my.app.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for the app under Robolectric: starts the manifest's launcher activity,
 * starts every activity the app asks for, finishes what the app finishes, and lets time pass on the
 * main looper and in real time together. Used by {@link Start} and by the tests.
 */
public class Host {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities in start order; the last is the foreground one.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the launcher activity that the manifest names, as a phone's home screen would. */
    public Activity launch() {
        // An implicit intent, which start resolves through the package manager to the manifest's
        // launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return start(main);
    }

    /** Starts the activity of the given class by name, as `adb shell am start` would. */
    public Activity open(String className) {
        return start(new Intent().setClassName(app, className));
    }

    private Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Order as on a device: the old top pauses before the new one is created and resumed. It
        // stops only afterwards, and not if it finished meanwhile, because settle destroys it
        // then.
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
        // Settling can start further activities, so the one returned may be newer than the one
        // built here.
        settle();
        return foreground();
    }

    /** Runs what is due on the main looper, starts what was asked for and ends what finished. */
    public void settle() {
        // Repeats until a pass neither starts nor ends an activity, since starting and finishing
        // can each trigger the other.
        boolean changed = true;
        while (changed) {
            changed = false;
            shadowOf(getMainLooper()).idle();
            // Takes the next intent the app passed to startActivity off the queue.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                changed = true;
            }
            // Iterates over a copy because finished controllers are removed from stack inside the
            // loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    // Only the top was resumed, so only it needs pausing. Once it is gone, the new
                    // top restarts and resumes as when going back on a device.
                    boolean wasTop = controller == top();
                    if (wasTop) {
                        controller.pause();
                    }
                    controller.stop().destroy();
                    stack.remove(controller);
                    if (wasTop && top() != null) {
                        top().restart().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    /** Lets the given seconds pass, in steps of 100 ms of both looper time and real time. */
    public void waitSeconds(double seconds) {
        // Rounds up to whole 100 ms steps; 0.25 s gives three steps, 300 ms. Looper time and
        // wall-clock time both advance, so work timed by either clock makes progress.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set, so the remaining sleeps return at once while the
                // looper still advances.
                Thread.currentThread().interrupt();
            }
            settle();
        }
    }

    /** Waits up to the given seconds until the foreground activity is of the given class. */
    public boolean waitFor(Class<? extends Activity> type, double seconds) {
        // Checks before each step, so a foreground that already matches returns true without
        // waiting.
        for (int i = 0; i < seconds * 10 && !type.isInstance(foreground()); i++) {
            waitSeconds(0.1);
        }
        return type.isInstance(foreground());
    }

    /** Taps the visible view showing the text, or the link span covering it; the dialog comes first. */
    public void click(String text) {
        // A showing dialog takes the taps, so only its views are searched.
        View root = dialog() != null ? dialog().getWindow().getDecorView() : foreground().getWindow().getDecorView();
        if (!clickIn(root, text)) {
            throw new IllegalArgumentException("nothing shows \"" + text + "\"");
        }
        settle();
    }

    private boolean clickIn(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // The trimmed text must match as a whole; a longer text that merely contains it does
            // not count.
            if (text.contentEquals(shown.toString().trim())) {
                view.performClick();
                return true;
            }
            // Otherwise a link inside the text whose exact span text matches is clicked through
            // its span.
            if (shown instanceof Spanned) {
                Spanned spanned = (Spanned) shown;
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    if (text.contentEquals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                        span.onClick(view);
                        return true;
                    }
                }
            }
        }
        // Depth-first in child order; the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickIn(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Presses back on the showing dialog, else on the foreground activity. */
    public void back() {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            foreground().onBackPressed();
        }
        settle();
    }

    public Activity foreground() {
        ActivityController<? extends Activity> top = top();
        return top == null ? null : top.get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The latest dialog showing over the foreground activity, or null (another screen's dialog is hidden). */
    public Dialog dialog() {
        // Searched newest first, so the topmost dialog wins.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // A dialog's context wraps the activity it was created with. Its base context is
            // compared to the foreground.
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == foreground()) {
                return dialog;
            }
        }
        return null;
    }

    /** The texts that the foreground activity shows, in screen order. */
    public List<String> texts() {
        return foreground() == null ? new ArrayList<>() : textsOf(foreground().getWindow().getDecorView());
    }

    /** The texts that the showing dialog shows; empty when none shows. */
    public List<String> dialogTexts() {
        return dialog() == null ? new ArrayList<>() : textsOf(dialog().getWindow().getDecorView());
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views add nothing, and neither do their children or empty texts.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the foreground activity, and the dialog over it, into a PNG file. */
    public void screenshot(File file) throws Exception {
        View screen = foreground().getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero width or height, as before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog() != null) {
            View window = dialog().getWindow().getDecorView();
            canvas.save();
            // Centres the dialog window over the screen and dims what lies behind it with black at
            // alpha 0x80 (128 of 255, about half).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            canvas.drawARGB(0x80, 0, 0, 0);
            window.draw(canvas);
            canvas.restore();
        }
        // Creates the folder the file goes in, such as target/example.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
