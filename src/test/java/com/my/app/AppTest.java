package com.my.app;

import com.my.app.start.GameAdExample;
import com.my.app.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Base of the app's tests: a fresh game-server stand-in on the app's port, the host that starts the
 * app's activities, Umeng's events recorded, and the app's singletons cleared after each test
 * (Robolectric gives each test a new application, but the JVM keeps the statics).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMobclickAgent.class, ShadowUMConfigure.class})
public abstract class AppTest {

    // The classes whose static fields are reset after each test.
    private static final String[] SINGLETONS = {
            "com.my.common.data.CommonData", "com.my.app.sdk.GroMoreSdk", "com.my.app.sdk.UmengSdk",
            "com.my.app.sdk.EventTrackSdk", "com.my.app.sdk.Api", "com.my.app.sdk.AdUnitIdUtils",
            "com.my.app.sdk.ad.cache.RewardVideoAdCache", "com.my.app.sdk.ad.cache.NativeAdCache",
            "com.my.app.sdk.ad.cache.InterstitialFullAdCache", "com.my.app.utils.TelephonyInfo",
            "com.my.sdk.wechat.WXEntryActivity", "org.cocos2dx.javascript.AppActivity",
            "com.alibaba.sdk.android.push.noonesdk.PushServiceFactory",
            "com.bytedance.msdk.api.v2.GMMediationAdSdk", "com.kwad.sdk.api.KsLoadManager",
            "com.kwad.sdk.api.KsSplashScreenAd", "com.bytedance.sdk.openadsdk.TTAdNative",
    };

    protected GameServer server;
    protected Host host;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on 8090; tearDown stops it.
        server = GameServer.start(8090);
        host = new Host();
        // EVENTS is static, so without this a test would see the previous test's events.
        ShadowMobclickAgent.EVENTS.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                // Collections are emptied in place, which works for final fields too.
                if (Collection.class.isAssignableFrom(field.getType())) {
                    ((Collection<?>) field.get(null)).clear();
                } else if (!Modifier.isFinal(modifiers) && field.getType() == boolean.class) {
                    // Non-final booleans go back to false; ints and other primitives keep their
                    // values.
                    field.setBoolean(null, false);
                } else if (!Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    // Non-final object fields are cleared to null, so each getInstance builds a
                    // new singleton.
                    field.set(null, null);
                }
            }
        }
    }

    /** Lets time pass, up to the given seconds, until the condition holds; returns whether it does. */
    protected boolean waitUntil(BooleanSupplier condition, double seconds) {
        // The condition is polled every 0.1 s, so 2 seconds allows up to 20 waits.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            host.waitSeconds(0.1);
        }
        // Checked once more, so a condition that becomes true during the last wait counts.
        return condition.getAsBoolean();
    }

    /** The categories of the events that reached Umeng, in order. */
    protected static List<String> events() {
        List<String> categories = new ArrayList<>();
        for (Map<String, Object> event : ShadowMobclickAgent.EVENTS) {
            // An event without a category shows as "null" rather than failing.
            categories.add(String.valueOf(event.get("category")));
        }
        return categories;
    }

    /** How many events of the category and ad type reached Umeng. */
    protected static long count(String category, String adType) {
        return ShadowMobclickAgent.EVENTS.stream()
                .filter(event -> category.equals(event.get("category")) && adType.equals(event.get("ad_type"))).count();
    }

    /** A listener of the given interface that records the names of the methods called on it, in order. */
    protected static <T> T recorder(Class<T> type, List<String> calls) {
        // The handler does nothing; only the method names are recorded.
        return GameAdExample.listener(type, calls, (name, args) -> {
        });
    }
}
