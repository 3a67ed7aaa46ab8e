// The game's main screen. The game engine (Cocos2d-x: native library and script bundle) is not
// rebuilt in this project; this activity keeps only what the app's own code relies on: the
// running instance and the start of ad preloading.
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.my.app.sdk.GroMoreSdk;

public class AppActivity extends Activity {

    private static AppActivity instance;

    /**
     * The running instance; null before the first onCreate and after it is destroyed.
     */
    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A newer instance replaces the older one here.
        instance = this;
        setContentView(new FrameLayout(this));
        GroMoreSdk.getInstance().start(this);
    }

    @Override
    protected void onDestroy() {
        // Clears only when this is still the current instance. An older activity destroyed after a
        // newer one was created must not null the field.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
