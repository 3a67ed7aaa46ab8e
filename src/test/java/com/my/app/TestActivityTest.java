/*
 * Taps the buttons of the debug TestActivity under Robolectric, with consent stored before each
 * test, and checks their effects on the SDKs, CommonData, the Umeng events and the activity stack.
 */
package com.my.app;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.mtesttools.ui.TTMediationTestActivity;
import com.my.app.sdk.ad.cache.InterstitialFullAdCache;
import com.my.app.ui.activity.test.TestActivity;
import com.my.common.data.CommonData;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TestActivityTest extends AppTest {

    @Before
    public void agreed() {
        CommonData.getInstance().setUserAgreement(true); // the debug screen is reached after consent
    }

    @Test
    public void initStartsTheSdks() {
        host.open(TestActivity.class.getName());
        host.click("Init");
        // Init must leave the mediation config loaded and a push service created. The push device
        // token arrives later, so the test polls for it.
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        assertNotNull(PushServiceFactory.getCloudPushService());
        assertTrue(waitUntil(() -> CommonData.getInstance().getAliyunDeviceToken() != null, 5));
        // The OAID comes from ShadowUMConfigure, which answers at once.
        assertEquals(ShadowUMConfigure.OAID, CommonData.getInstance().getUmengOaid());
    }

    @Test
    public void testToolsOpensTheMediationTestTool() {
        host.open(TestActivity.class.getName());
        host.click("Test tools");
        assertTrue(host.foreground() instanceof TTMediationTestActivity);
    }

    @Test
    public void loadFullScreenVideoShowsOneAdPerTap() {
        host.open(AppActivity.class.getName()); // the main screen starts the caches
        host.open(TestActivity.class.getName());
        host.click("Init");
        // Wait until the interstitial cache holds an ad before tapping load.
        assertTrue(waitUntil(() -> InterstitialFullAdCache.getInstance().isCache(), 2));
        host.click("Load full-screen video");
        assertTrue(waitUntil(() -> events().contains("ad_close"), 5));
        // One more second after the close lets a second show, if any, be recorded before exactly
        // one ad_show is required.
        host.waitSeconds(1);
        assertEquals(events().toString(), 1, events().stream().filter("ad_show"::equals).count());
    }

    @Test
    public void weChatLoginOfAnUnknownUserShowsBannedDialogAndConfirmClosesTheMainScreen() {
        AppActivity main = (AppActivity) host.open(AppActivity.class.getName());
        host.open(TestActivity.class.getName());
        host.click("WeChat login");
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5));
        assertEquals(List.of(), host.dialogTexts()); // the dialog is the main screen's, below this one
        // Closing the debug screen brings the main screen's login dialog to the top.
        host.back();
        assertEquals(List.of("账号未注册或已被封禁", "确定"), host.dialogTexts());
        host.click("确定");
        // Confirming the banned dialog finishes the main screen.
        assertTrue(main.isFinishing());
    }
}
