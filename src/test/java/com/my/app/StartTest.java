package com.my.app;

import com.my.app.start.Host;
import com.my.app.ui.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsConsentDialog() {
        Host host = new Host();
        host.launch();
        assertTrue(host.foreground() instanceof SplashActivity);
        assertTrue(host.dialogTexts().contains("同意"));
        assertTrue(host.dialogTexts().contains("不同意"));
        assertEquals(MainApplication.class, MainApplication.getInstance().getClass());
    }
}
