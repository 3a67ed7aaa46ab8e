/*
 * Checks when analytics events are sent and what they hold. Ad events wait for the user agreement
 * and for the mediation config. API replies become events through TrackIntercept. One test calls a
 * local JDK HttpServer whose replies echo the request's body parameter, so each reply case can be
 * chosen per request.
 */
package com.my.app;

import android.app.Activity;

import com.my.app.sdk.Api;
import com.my.app.sdk.GroMoreSdk;
import com.my.app.sdk.TrackIntercept;
import com.my.app.ui.activity.test.TestActivity;
import com.my.common.data.CommonData;
import com.my.sdk.ad.InterstitialFullAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ad events and failed API replies reach Umeng through EventTrackSdk. */
public class EventTrackTest extends AppTest {

    @Test
    public void adEventsReachUmengOnceTheUserHasAgreed() {
        // The SDKs are started while the agreement is still false.
        MainApplication.getInstance().init3Sdk();
        Activity activity = host.open(TestActivity.class.getName());
        InterstitialFullAd ad = GroMoreSdk.getInstance().loadInterstitialFull(activity, "unit", null);
        assertTrue(waitUntil(ad::isReady, 2));
        // The ad has loaded, yet nothing has been recorded, because the agreement is not given
        // yet.
        assertTrue(events().isEmpty());

        CommonData.getInstance().setUserAgreement(true);
        ad.show(activity);
        assertTrue(waitUntil(() -> events().contains("ad_close"), 5));
        // Takes the first ad_show event by finding its position in the list of categories.
        Map<String, Object> shown = ShadowMobclickAgent.EVENTS.get(events().indexOf("ad_show"));
        assertEquals("interstitial_full", shown.get("ad_type"));
        assertEquals("12.50", shown.get("pre_ecpm"));
        assertEquals("pangle", shown.get("ad_platform"));
    }

    @Test
    public void adsMadeBeforeTheMediationConfigAskForNothingUntilItHasLoaded() {
        CommonData.getInstance().setUserAgreement(true);
        Activity activity = host.open(TestActivity.class.getName());
        GroMoreSdk sdk = GroMoreSdk.getInstance();
        // start and the four loads run before init3Sdk. For the half second that follows, they
        // must produce no events.
        sdk.start(activity);
        sdk.loadSplash(activity, "unit", 1080, 1920, 5000, null);
        sdk.loadReward(activity, "unit", null);
        sdk.loadNative(activity, "unit", 300, 0, null);
        sdk.loadInterstitialFull(activity, "unit", null);
        host.waitSeconds(0.5);
        assertEquals(List.of(), events());

        MainApplication.getInstance().init3Sdk();
        // Once the config arrives, the counts exceed one for three of the types. So more loads
        // than the four requested run, and each succeeds within two seconds.
        assertTrue(waitUntil(() -> count("ad_load_succ", "splash") == 1 && count("ad_load_succ", "reward_video") == 2
                && count("ad_load_succ", "native") == 3 && count("ad_load_succ", "interstitial_full") == 2, 2));
    }

    @Test
    public void failedApiReplyReachesUmeng() {
        // The call goes to the base class's game server on port 8090, which answers this body with
        // HTTP 400.
        assertTrue(Api.getInstance().wechat("{}").getException() != null);
        Map<String, Object> event = ShadowMobclickAgent.EVENTS.get(0);
        assertEquals("api_info", event.get("category"));
        assertEquals("http://localhost:8090/api/wechat", event.get("url"));
        assertEquals(400, event.get("response_code"));
        // The reply has no code of its own, so r_code carries the HTTP status as a string.
        assertEquals("400", event.get("r_code"));
    }

    @Test
    public void onlyRepliesThatAreNotCodeZeroAreTracked() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when each URL is built.
        HttpServer replies = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        replies.createContext("/", exchange -> {
            // getQuery returns the decoded query. For "?body=plain" it gives "body=plain", and
            // substring(5) skips "body=" to leave "plain".
            byte[] body = exchange.getRequestURI().getQuery().substring(5).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        replies.start();
        // The client has only TrackIntercept, so every recorded event comes from that interceptor.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TrackIntercept()).build();
        try {
            // Three replies are sent: code 0 must not be tracked, code 7 is tracked with its msg,
            // and a body that is not JSON is tracked with r_code "-1".
            for (String body : new String[]{"{\"code\":0,\"msg\":\"ok\"}", "{\"code\":7,\"msg\":\"no\"}", "plain"}) {
                HttpUrl url = new HttpUrl.Builder().scheme("http").host("localhost").port(replies.getAddress().getPort())
                        .addQueryParameter("body", body).build();
                // Each response is closed so its connection is released before the next call.
                client.newCall(new Request.Builder().url(url).build()).execute().close();
            }
        } finally {
            replies.stop(0);
        }
        // Two events: the code 0 reply adds none.
        assertEquals(2, ShadowMobclickAgent.EVENTS.size());
        assertEquals("7", ShadowMobclickAgent.EVENTS.get(0).get("r_code"));
        assertEquals("no", ShadowMobclickAgent.EVENTS.get(0).get("r_msg"));
        assertEquals("-1", ShadowMobclickAgent.EVENTS.get(1).get("r_code"));
    }
}
