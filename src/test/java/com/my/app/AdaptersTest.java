/*
 * Loads every custom adapter named in AdapterExample the way the mediation SDK would, both with
 * client bidding (last argument 1) and without it (0). It then shows the loaded ads and checks the
 * report strings each one collects. Switches on the networks' classes force load errors, timeouts
 * and show errors so the failure paths can be checked. The sets above list the adapters whose
 * reports legitimately differ.
 */
package com.my.app;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapter;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomReporter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.my.app.start.AdapterExample;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The custom adapters, driven as the mediation SDK drives them, against the networks' stand-ins. */
public class AdaptersTest extends AppTest {

    /** Adapters whose own code shows the ad without passing the show on to the mediation. */
    private static final Set<String> SHOW_NOT_PASSED_ON = Set.of(
            "com.my.app.sdk.ad.ads.pangle.MyGMCustomInterstitialAdapter",
            "com.my.app.sdk.ad.ads.pangle.MyGMCustomSplashAdapter",
            "com.my.app.sdk.ad.ads.gdt.MyGMCustomNativeAdapter");

    /** Adapters whose own code passes no price on, under client bidding too. */
    private static final Set<String> NO_PRICE = Set.of(
            "com.my.app.sdk.ad.ads.pangle.MyGMCustomInterstitialAdapter",
            "com.my.app.sdk.ad.ads.pangle.MyGMCustomSplashAdapter");

    /** Loads and reports nothing by its own code (its load result is only kept). */
    private static final String REPORTS_NOTHING = "com.my.app.sdk.ad.ads.kuaishou.MyGMCustomNativeAdapter";

    /**
     * A plain activity created fresh for each test. Ads are shown into container.
     */
    private Activity activity;
    private FrameLayout container;

    @Before
    public void screen() {
        // setup() takes the activity through create, start and resume, so views placed in it are
        // attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void everyConfigurationInitialisesItsNetwork() throws Exception {
        for (String name : AdapterExample.CONFIGURATIONS) {
            // Reflection requires each configuration class to have a public no-argument
            // constructor.
            GMCustomAdapterConfiguration configuration = (GMCustomAdapterConfiguration) Class.forName(name).getDeclaredConstructor().newInstance();
            configuration.initializeADN(activity, new GMCustomInitConfig("5001121"), new HashMap<>());
            // Each configuration has up to one second to report initSuccess.
            assertTrue(name, waitUntil(() -> configuration.getReports().contains("initSuccess"), 1));
        }
    }

    @Test
    public void everyAdapterLoadsWithItsPriceUnderClientBiddingAndShowsItsNetworksAd() throws Exception {
        List<GMCustomReporter> reporters = new ArrayList<>();
        List<GMCustomAdapter> waterfall = new ArrayList<>();
        for (String name : AdapterExample.ADAPTERS) {
            // Each adapter is loaded twice. The bidding copy goes into reporters and is later
            // shown; the waterfall copy is only checked for a successful load.
            reporters.add(AdapterExample.load(activity, name, "8000001", 1));
            waterfall.add(AdapterExample.load(activity, name, "8000001", 0));
        }
        host.waitSeconds(1);
        for (GMCustomAdapter adapter : waterfall) {
            String name = adapter.getClass().getName();
            List<String> reports = adapter.getReports();
            // For example, both "loadSuccess" and "loadSuccess ads=1" pass. The adapter in
            // REPORTS_NOTHING is exempt.
            assertTrue(name + reports, name.equals(REPORTS_NOTHING) || reports.get(0).matches("loadSuccess( ads=1)?"));
        }
        // The loop runs over a copy because show receives the live reporters list.
        for (GMCustomReporter adapter : new ArrayList<>(reporters)) {
            AdapterExample.show(adapter, activity, container, reporters);
        }
        // The wait of three and a half seconds gives shown ads time to play and close.
        host.waitSeconds(3.5);
        for (GMCustomReporter reporter : reporters) {
            String name = reporter.getClass().getName();
            List<String> reports = reporter.getReports();
            if (name.equals(REPORTS_NOTHING)) {
                assertEquals(List.of(), reports);
            } else if (reporter instanceof GMCustomAdapter) {
                // Under bidding, the first report must carry a price. For example, "loadSuccess
                // ecpm=12.50" matches; adapters in NO_PRICE must match without one.
                String price = NO_PRICE.contains(name) ? "" : " ecpm=\\d+\\.\\d+";
                assertTrue(name + reports, reports.get(0).matches("loadSuccess( ads=1)?" + price));
                // This compares booleans. Adapters that pass the show on must report exactly one
                // show plus a close; adapters in SHOW_NOT_PASSED_ON must not meet both conditions.
                assertEquals(name + reports, !SHOW_NOT_PASSED_ON.contains(name), Collections.frequency(reports, "show") == 1 && reports.contains("close"));
                if (reporter instanceof GMCustomRewardAdapter && !SHOW_NOT_PASSED_ON.contains(name)) {
                    assertTrue(name + reports, reports.contains("rewardVerify verify=true amount=1.0"));
                }
            } else {
                // Reporters that are not adapters must have exactly one report, "show".
                assertEquals(name, List.of("show"), reports);
            }
        }
    }

    @Test
    public void loadErrorsAndTimeoutsReachTheMediation() throws Exception {
        KsLoadManager.setErrorForTest(true);
        TTAdNative.setErrorForTest(true);
        List<GMCustomAdapter> adapters = new ArrayList<>();
        for (String name : new String[]{"com.my.app.sdk.ad.ads.kuaishou.MyGMCustomNativeAdapter",
                "com.my.app.sdk.ad.ads.kuaishou.MyGMCustomRewardAdapter", "com.my.app.sdk.ad.ads.pangle.MyGMCustomSplashAdapter",
                "com.my.app.sdk.ad.ads.pangle.MyGMCustomInterstitialAdapter"}) {
            adapters.add(AdapterExample.load(activity, name, "8000001", 1));
        }
        // The error switch is turned off before the timeout switch is turned on, so the last
        // splash load fails only through the timeout.
        TTAdNative.setErrorForTest(false);
        TTAdNative.setTimeoutForTest(true);
        adapters.add(AdapterExample.load(activity, "com.my.app.sdk.ad.ads.pangle.MyGMCustomSplashAdapter", "8000001", 1));
        host.waitSeconds(0.5);
        for (GMCustomAdapter adapter : adapters) {
            List<String> reports = adapter.getReports();
            // Exactly one report is allowed, so an adapter that reports success after a failure
            // also fails the test.
            assertTrue(adapter.getClass().getName() + reports, reports.size() == 1 && reports.get(0).startsWith("loadFail"));
        }
    }

    @Test
    public void aKuaishouSplashThatFailsToShowIsDismissed() throws Exception {
        KsSplashScreenAd.setShowErrorForTest(true);
        for (String name : new String[]{"com.my.app.sdk.ad.ads.kuaishou.MyGMCustomSplashAdapter",
                "com.my.app.sdk.ad.customer_adapter.ks.KSGMCustomSplashAdapter"}) {
            // Both splash adapters are loaded without bidding and given half a second to load
            // before showAd.
            GMCustomSplashAdapter splash = (GMCustomSplashAdapter) AdapterExample.load(activity, name, "8000001", 0);
            host.waitSeconds(0.5);
            splash.showAd(container);
            host.waitSeconds(0.5);
            // A failed show must still close the splash, and "show" must never be reported.
            assertEquals(name, List.of("loadSuccess", "close"), splash.getReports());
        }
    }
}
