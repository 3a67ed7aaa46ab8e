/*
 * Drives the app's first and later launches under Robolectric through the host and game server
 * inherited from AppTest. A first launch stops at the splash's consent dialog. Agreeing stores
 * consent and registers the device with the server on port 8090, after which the splash ad shows
 * and AppActivity opens. Later launches with a stored phone id skip the dialog and registration,
 * and a failed registration offers retry or exit. Tests that stop the server start one again on
 * 8090.
 */
package com.my.app;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.my.app.ui.activity.h5.H5Activity;
import com.my.app.ui.activity.splash.SplashActivity;
import com.my.common.data.CommonData;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsConsentDialog() {
        host.launch();
        // A first launch, with no consent stored, stays on the splash screen and shows the consent
        // dialog with its agree and disagree buttons.
        assertTrue(host.foreground() instanceof SplashActivity);
        assertTrue(host.dialogTexts().contains("同意"));
        assertTrue(host.dialogTexts().contains("不同意"));
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
    }

    @Test
    public void linksOpenTheirPagesAndBackClosesThem() {
        host.launch();
        host.click("《用户协议》");
        assertTrue(host.foreground() instanceof H5Activity);
        assertTrue(host.texts().contains("用户协议"));
        WebView page = host.foreground().findViewById(R.id._WebView);
        assertEquals("https://docs.example/about/app/userAgreement.html", shadowOf(page).getLastLoadedUrl());
        host.foreground().findViewById(R.id._LinearLayoutBack).performClick();
        // Let the back press be handled before the foreground activity is checked.
        host.settle();
        assertTrue(host.foreground() instanceof SplashActivity);

        host.click("《隐私政策》");
        assertTrue(host.texts().contains("隐私政策"));
        page = host.foreground().findViewById(R.id._WebView);
        assertEquals("https://docs.example/about/app/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void agreeRegistersShowsTheSplashAdThenTheMainScreen() {
        // Launch time, kept to check at the end that the splash held the main screen back for at
        // least 5000 ms.
        long start = System.currentTimeMillis();
        SplashActivity splash = (SplashActivity) host.launch();
        host.click("同意");
        assertTrue(CommonData.getInstance().isUserAgreement());
        FrameLayout ad = splash.findViewById(R.id._FrameLayoutAd);
        assertTrue(waitUntil(() -> ad.getChildCount() > 0, 10));
        // The first registration the server recorded. Its ids must match what the app stored, its
        // key is the push device token prefixed with token:, and its OAID is the one
        // ShadowUMConfigure hands out.
        JsonObject device = server.devices().get(0);
        assertEquals(device.get("phoneId").getAsString(), CommonData.getInstance().getPhoneId());
        assertEquals(device.get("deviceId").getAsString(), CommonData.getInstance().getDeviceId());
        assertEquals("token:" + CommonData.getInstance().getAliyunDeviceToken(), device.get("key").getAsString());
        assertEquals(ShadowUMConfigure.OAID, device.getAsJsonObject("info").get("oaid").getAsString());
        assertTrue(host.waitFor(AppActivity.class, 10));
        assertTrue(System.currentTimeMillis() - start >= 5000);
        host.waitSeconds(7); // the splash's fallback is due
        // With the splash finished, one back press from the main screen empties the stack, so the
        // fallback that came due opened no second main screen.
        host.back();
        assertNull(host.foreground());
    }

    @Test
    public void aSplashAdStillShownAfterTheFallbackTimeOpensTheMainScreenOnceWhenItCloses() throws Exception {
        SplashActivity splash = (SplashActivity) host.launch();
        host.click("同意");
        FrameLayout ad = splash.findViewById(R.id._FrameLayoutAd);
        assertTrue(waitUntil(() -> ad.getChildCount() > 0, 10));
        Thread.sleep(7000); // the ad's countdown runs on looper time, which stands still: the ad stays
        host.settle();
        assertSame(splash, host.foreground());
        assertTrue(host.waitFor(AppActivity.class, 5));
        // The main screen opened when the ad closed, and a single back press leaving nothing shows
        // it opened once.
        host.back();
        assertNull(host.foreground());
    }

    @Test
    public void registrationRepliesWithoutAnAttributedDeviceStillLeaveTheSplash() throws Exception {
        server.stop();
        // A one-element array lets the handler lambda read a reply that the test swaps between
        // launches.
        String[] reply = {"{\"code\":0,\"attribution\":false}"};
        HttpServer replies = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
        replies.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        replies.start();
        try {
            host.launch();
            host.click("同意");
            assertTrue(host.waitFor(AppActivity.class, 10));
            host.back();

            // An attributed reply with empty ids and a zero registerTime still shows the splash ad
            // and the main screen, but leaves the phone id unset.
            reply[0] = "{\"code\":0,\"attribution\":true,\"deviceId\":\"\",\"phoneId\":\"\",\"registerTime\":0}";
            FrameLayout ad = host.launch().findViewById(R.id._FrameLayoutAd);
            assertTrue(waitUntil(() -> ad.getChildCount() > 0, 10));
            assertTrue(host.waitFor(AppActivity.class, 10));
            assertNull(CommonData.getInstance().getPhoneId());
            host.back();

            // Consent is stored and no phone id was kept, so this launch registers again without
            // the dialog, and a body that is not JSON must bring up the retry dialog.
            reply[0] = "not json";
            host.launch();
            assertTrue(waitUntil(() -> host.dialogTexts().contains("重试"), 10));
        } finally {
            // Frees port 8090 and brings back a game server on it, whether or not the checks
            // passed.
            replies.stop(0);
            server = GameServer.start(8090);
        }
    }

    @Test
    public void laterStartSkipsTheDialogAndShowsTheSplashAd() {
        CommonData.getInstance().setUserAgreement(true);
        CommonData.getInstance().setPhoneId("100001");
        MainApplication.getInstance().onCreate(); // the app's process starting again
        SplashActivity splash = (SplashActivity) host.launch();
        assertNull(host.dialog());
        FrameLayout ad = splash.findViewById(R.id._FrameLayoutAd);
        assertTrue(waitUntil(() -> ad.getChildCount() > 0, 5));
        assertTrue(host.waitFor(AppActivity.class, 10));
        // With a phone id stored, no registration request reaches the server.
        assertTrue(server.devices().isEmpty());
    }

    @Test
    public void registrationErrorShowsItsMessageAndRetryRegistersAgain() throws Exception {
        server.stop();
        host.launch();
        host.click("同意");
        assertTrue(waitUntil(() -> host.dialogTexts().contains("重试"), 10));
        // The error dialog's first text names the port the request failed on, and the full list of
        // texts is the failure message.
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().get(0).contains("8090"));
        server = GameServer.start(8090);
        host.click("重试");
        assertTrue(host.waitFor(AppActivity.class, 15));
        assertEquals(1, server.devices().size());
    }

    @Test
    public void exitOnRegistrationErrorClosesTheApp() throws Exception {
        server.stop();
        host.launch();
        host.click("同意");
        assertTrue(waitUntil(() -> host.dialogTexts().contains("退出"), 10));
        host.click("退出");
        assertNull(host.foreground());
        server = GameServer.start(8090);
    }
}
