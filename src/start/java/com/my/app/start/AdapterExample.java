/*
 * Drives every listed custom ad adapter the way the mediation layer would, under Robolectric. run
 * first initialises each configuration class. It then builds each adapter class by reflection and
 * loads it through load, which picks the slot type from the adapter's base class. After a
 * two-second wait, show displays each one and appends the native ads it finds to the shared
 * reporters list. Configurations, adapters and loaded native ads all end up in that list, and
 * their reports are printed last.
 */
package com.my.app.start;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapter;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomReporter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.my.app.sdk.ad.ads.gdt.MyGMCustomNativeAdapter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays the mediation SDK's part for the custom adapters under Robolectric: initialises each
 * adapter configuration, loads each adapter (client bidding) with a slot id, shows what loaded in
 * one activity, and prints what each configuration, adapter and native ad reported.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {

    /**
     * Configuration classes loaded by name; each one is built with its no-argument constructor and
     * initialised before any adapter loads.
     */
    public static final String[] CONFIGURATIONS = {
            "com.my.app.sdk.ad.ads.baidu.MyGMCustomAdapterConfiguration",
            "com.my.app.sdk.ad.ads.kuaishou.MyGMCustomAdapterConfiguration",
            "com.my.app.sdk.ad.ads.pangle.MyGMCustomAdapterConfiguration",
            "com.my.app.sdk.ad.customer_adapter.bd.BDCustomAdapterConfiguration",
            "com.my.app.sdk.ad.customer_adapter.gdt.GDTCustomAdapterConfiguration",
            "com.my.app.sdk.ad.customer_adapter.ks.KSCustomAdapterConfiguration",
    };

    /**
     * Adapter classes loaded by name; the entry at index i gets slot id 8000001 + i, so the first
     * gets "8000001" and the 24th, at index 23, gets "8000024".
     */
    public static final String[] ADAPTERS = {
            "com.my.app.sdk.ad.ads.baidu.MyGMCustomFullVideoAdapter",
            "com.my.app.sdk.ad.ads.baidu.MyGMCustomInterstitialAdapter",
            "com.my.app.sdk.ad.ads.gdt.MyGMCustomNativeAdapter",
            "com.my.app.sdk.ad.ads.gdt.MyGMCustomRewardAdapter",
            "com.my.app.sdk.ad.ads.gdt.MyGMCustomSplashAdapter",
            "com.my.app.sdk.ad.ads.kuaishou.MyGMCustomFullVideoAdapter",
            "com.my.app.sdk.ad.ads.kuaishou.MyGMCustomInterstitialAdapter",
            "com.my.app.sdk.ad.ads.kuaishou.MyGMCustomNativeAdapter",
            "com.my.app.sdk.ad.ads.kuaishou.MyGMCustomRewardAdapter",
            "com.my.app.sdk.ad.ads.kuaishou.MyGMCustomSplashAdapter",
            "com.my.app.sdk.ad.ads.pangle.MyGMCustomInterstitialAdapter",
            "com.my.app.sdk.ad.ads.pangle.MyGMCustomSplashAdapter",
            "com.my.app.sdk.ad.customer_adapter.bd.BDGMCustomFullVideoAdapter",
            "com.my.app.sdk.ad.customer_adapter.bd.BDGMCustomInterstitialAdapter",
            "com.my.app.sdk.ad.customer_adapter.bd.BDGMCustomRewardAdapter",
            "com.my.app.sdk.ad.customer_adapter.bd.BDGMCustomSplashAdapter",
            "com.my.app.sdk.ad.customer_adapter.gdt.GDTGMCustomFullVideoAdapter",
            "com.my.app.sdk.ad.customer_adapter.gdt.GDTGMCustomInterstitialAdapter",
            "com.my.app.sdk.ad.customer_adapter.gdt.GDTGMCustomRewardAdapter",
            "com.my.app.sdk.ad.customer_adapter.gdt.GDTGMCustomSplashAdapter",
            "com.my.app.sdk.ad.customer_adapter.ks.KSGMCustomFullVideoAdapter",
            "com.my.app.sdk.ad.customer_adapter.ks.KSGMCustomInterstitialAdapter",
            "com.my.app.sdk.ad.customer_adapter.ks.KSGMCustomRewardAdapter",
            "com.my.app.sdk.ad.customer_adapter.ks.KSGMCustomSplashAdapter",
    };

    /**
     * Runs this class's test through JUnit without a build tool, prints each failure's stack
     * trace, and exits with 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AdapterExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        // A plain Activity that setup() brings to the resumed state; the container set as its
        // content receives the splash and native views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<GMCustomReporter> reporters = new ArrayList<>();
        for (String name : CONFIGURATIONS) {
            GMCustomAdapterConfiguration configuration = (GMCustomAdapterConfiguration) Class.forName(name).getDeclaredConstructor().newInstance();
            // Every configuration gets the same init config id and an empty extra map, and is then
            // kept as a reporter.
            configuration.initializeADN(activity, new GMCustomInitConfig("5001121"), new HashMap<>());
            reporters.add(configuration);
        }
        for (int i = 0; i < ADAPTERS.length; i++) {
            GMCustomAdapter adapter = load(activity, ADAPTERS[i], String.valueOf(8000001 + i), 1);
            reporters.add(adapter);
        }
        MyGMCustomNativeAdapter selfRendered = new MyGMCustomNativeAdapter();
        selfRendered.setExpressRender(false); // the GDT native adapter once more, through its self-rendered branch
        // Takes the next slot id after the list: 8000001 + 24 = "8000025".
        reporters.add(load(activity, selfRendered, String.valueOf(8000001 + ADAPTERS.length), 1));
        // Two seconds of looper time and real time let asynchronous loads call back before
        // anything is shown.
        host.waitSeconds(2);
        // Iterates over a copy because show appends native ads to reporters; the copy also means
        // those ads are never passed to show themselves.
        for (GMCustomReporter adapter : new ArrayList<>(reporters)) {
            show(adapter, activity, container, reporters);
        }
        // Four more seconds let the show callbacks arrive before the reports are read.
        host.waitSeconds(4);
        // Printed in insertion order: the six configurations, then the adapters, then any native
        // ads that show found.
        for (GMCustomReporter reporter : reporters) {
            System.out.println(reporter.getClass().getName() + ": " + reporter.getReports());
        }
    }

    /** Loads the adapter of the given class with the slot id and bidding type (1: client bidding), as the mediation does. */
    public static GMCustomAdapter load(Activity activity, String name, String slotId, int biddingType) throws Exception {
        // Each class needs an accessible no-argument constructor; a missing class or constructor
        // throws out of run and fails the test.
        return load(activity, (GMCustomAdapter) Class.forName(name).getDeclaredConstructor().newInstance(), slotId, biddingType);
    }

    private static GMCustomAdapter load(Activity activity, GMCustomAdapter adapter, String slotId, int biddingType) {
        // Set before load so the adapter already knows its bidding type while it loads.
        adapter.setBiddingType(biddingType);
        GMCustomServiceConfig config = new GMCustomServiceConfig(slotId);
        // The instanceof chain picks the slot: splash gets a 1080×1920 image size, reward gets a
        // reward name and an amount of 1, full video and interstitial get empty slots, and any
        // other adapter is loaded as a native adapter asking for one ad.
        if (adapter instanceof GMCustomSplashAdapter) {
            ((GMCustomSplashAdapter) adapter).load(activity, new GMAdSlotSplash.Builder().setImageAdSize(1080, 1920).build(), config);
        } else if (adapter instanceof GMCustomRewardAdapter) {
            ((GMCustomRewardAdapter) adapter).load(activity, new GMAdSlotRewardVideo.Builder().setRewardName("gold").setRewardAmount(1).build(), config);
        } else if (adapter instanceof GMCustomFullVideoAdapter) {
            ((GMCustomFullVideoAdapter) adapter).load(activity, new GMAdSlotFullVideo(), config);
        } else if (adapter instanceof GMCustomInterstitialAdapter) {
            ((GMCustomInterstitialAdapter) adapter).load(activity, new GMAdSlotInterstitial(), config);
        } else {
            ((GMCustomNativeAdapter) adapter).load(activity, new GMAdSlotNative.Builder().setImageAdSize(320, 0).setAdCount(1).build(), config);
        }
        return adapter;
    }

    /** Shows a loaded ad: a splash or native ad in the container, the others over the activity. */
    public static void show(GMCustomReporter adapter, Activity activity, FrameLayout container, List<GMCustomReporter> reporters) {
        // Same dispatch order as load; a reporter of none of these kinds, such as a configuration,
        // falls through and nothing happens.
        if (adapter instanceof GMCustomSplashAdapter) {
            ((GMCustomSplashAdapter) adapter).showAd(container);
        } else if (adapter instanceof GMCustomRewardAdapter) {
            ((GMCustomRewardAdapter) adapter).showAd(activity);
        } else if (adapter instanceof GMCustomFullVideoAdapter) {
            ((GMCustomFullVideoAdapter) adapter).showAd(activity);
        } else if (adapter instanceof GMCustomInterstitialAdapter) {
            ((GMCustomInterstitialAdapter) adapter).showAd(activity);
        } else if (adapter instanceof GMCustomNativeAdapter) {
            // Native adapters show nothing themselves: each loaded ad's express view, when it has
            // one, is added to the container, and every ad joins reporters so that its own reports
            // are printed.
            for (GMCustomNativeAd ad : ((GMCustomNativeAdapter) adapter).getLoadedAds()) {
                if (ad.getExpressView() != null) {
                    container.addView(ad.getExpressView());
                }
                reporters.add(ad);
            }
        }
    }
}
