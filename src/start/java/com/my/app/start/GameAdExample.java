/*
 * Exercises GroMoreSdk the way the game would, under Robolectric. run launches the app, taps 同意
 * and waits for AppActivity. It then builds a screen with a native container on top and a splash
 * container filling the rest. Two rewarded videos, a native ad, an interstitial and a splash are
 * played in turn. Each ad gets a proxy listener from listener, which logs callback names into a
 * list and lets a small handler show the ad once it loads; waitFor polls that list. main keeps a
 * GameServer on port 8090 running while the test runs.
 */
package com.my.app.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.sdk.GroMoreSdk;
import com.my.sdk.ad.AdType;
import com.my.sdk.ad.InterstitialFullAd;
import com.my.sdk.ad.NativeAd;
import com.my.sdk.ad.RewardVideoAd;
import com.my.sdk.ad.SplashAd;
import com.my.sdk.ad.listener.InterstitialFullAdListener;
import com.my.sdk.ad.listener.NativeAdListener;
import com.my.sdk.ad.listener.RewardVideoAdListener;
import com.my.sdk.ad.listener.SplashAdListener;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import gameserver.GameServer;

/**
 * Plays the game's part for the ad API (GroMoreSdk) under Robolectric: starts the app from its
 * launcher, taps 同意, and on AppActivity loads and shows each kind of ad with the ids from
 * AdUnitIdUtils, printing one line per ad: its kind and the callbacks its listener got, in order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameAdExample {

    /**
     * The server is started before the tests and stopped after them; exit code 0 means the test
     * passed.
     */
    public static void main(String[] args) throws Exception {
        GameServer server = GameServer.start(8090);
        Result result = new JUnitCore().run(GameAdExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Host host = new Host();

    @Test
    public void run() throws Exception {
        host.launch();
        host.click("同意");
        // Allows up to 40 seconds of looper time and real time, in 100 ms steps; the test fails if
        // AppActivity is still not in front.
        if (!host.waitFor(AppActivity.class, 40)) {
            throw new IllegalStateException("AppActivity did not open");
        }
        AppActivity game = AppActivity.getInstance();
        GroMoreSdk sdk = GroMoreSdk.getInstance();
        AdUnitIdUtils ids = AdUnitIdUtils.getInstance();
        LinearLayout screen = new LinearLayout(game);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout nativeContainer = new FrameLayout(game);
        FrameLayout splashContainer = new FrameLayout(game);
        screen.addView(nativeContainer);
        // Height 0 with weight 1 makes the splash container take all the height left below the
        // native container.
        screen.addView(splashContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(screen);

        // Two rounds, because the second load can be served by a kept ad, which the isReady check
        // below shows at once.
        for (int i = 1; i <= 2; i++) {
            List<String> calls = new ArrayList<>();
            // One-element arrays let the lambda read the ad and store the result, since lambdas
            // capture only effectively final locals.
            RewardVideoAd[] reward = new RewardVideoAd[1];
            boolean[] rewarded = new boolean[1];
            reward[0] = sdk.loadReward(game, ids.getAdUnitId(AdType.REWARDED_VIDEO, "缓冲"), listener(RewardVideoAdListener.class, calls, (name, args) -> {
                if (name.equals("onLoadSucc")) {
                    reward[0].show(game);
                } else if (name.equals("onClose")) {
                    // Read at close, after any onReward would have arrived.
                    rewarded[0] = reward[0].isReward();
                }
            }));
            if (reward[0].isReady()) { // a cached ad comes loaded
                reward[0].show(game);
            }
            // Returns after 10 s even without onClose, so the line prints whatever calls arrived.
            waitFor(calls, "onClose");
            System.out.println("reward " + i + ": " + calls + " isReward=" + rewarded[0]);
        }

        List<String> calls = new ArrayList<>();
        NativeAd nativeAd = sdk.loadNative(game, ids.getAdUnitId(AdType.NATIVE, "缓冲"), 300, 0, listener(NativeAdListener.class, calls, (name, args) -> {
            if (name.equals("onRenderSucc") && nativeContainer.getChildCount() == 0) { // the cache renders its next ad too
                nativeContainer.addView((View) args[0]);
            }
        }));
        // Rendering is asynchronous; the view arrives through onRenderSucc and is added by the
        // handler above.
        nativeAd.render(nativeContainer);
        waitFor(calls, "onShow");
        System.out.println("native: " + calls);
        // Drawn after onShow so that the picture includes the added ad view.
        host.screenshot(new File("target/example/native.png"));

        calls = new ArrayList<>();
        InterstitialFullAd[] full = new InterstitialFullAd[1];
        full[0] = sdk.loadInterstitialFull(game, ids.getAdUnitId(AdType.INTERSTITIALFULL, "缓冲"), listener(InterstitialFullAdListener.class, calls, (name, args) -> {
            if (name.equals("onLoadSucc")) {
                full[0].show(game);
            }
        }));
        if (full[0].isReady()) {
            full[0].show(game);
        }
        // After one second the foreground activity's texts are checked for an exact "AD" entry,
        // and then three more seconds pass; no close callback is awaited here.
        host.waitSeconds(1);
        boolean onScreen = host.texts().contains("AD");
        host.waitSeconds(3);
        System.out.println("interstitial-full: " + calls + " ad on screen=" + onScreen);

        calls = new ArrayList<>();
        SplashAd[] splash = new SplashAd[1];
        splash[0] = sdk.loadSplash(game, ids.getAdUnitId(AdType.SPLASH, "开屏"), 1080, 1920, 3000, listener(SplashAdListener.class, calls, (name, args) -> {
            if (name.equals("onLoadSucc")) {
                splash[0].show(splashContainer);
            }
        }));
        // The name matches the listener's onCLose spelling; with "onClose" the wait would always
        // run the full 10 s.
        waitFor(calls, "onCLose");
        System.out.println("splash: " + calls);

        // Whatever loadReward returns for this call is printed through its toString.
        System.out.println("reward with an empty ad id: " + sdk.loadReward(game, "", null));
    }

    /** Lets time pass, up to 10 s, until the listener got the call of that name. */
    private void waitFor(List<String> calls, String name) {
        // At most 100 steps of 0.1 s, which is 10 s in all; it stops at the first step where the
        // name is recorded and never throws on timeout.
        for (int i = 0; i < 100 && !calls.contains(name); i++) {
            host.waitSeconds(0.1);
        }
    }

    /** A listener that records the names of its calls and hands each call (name, arguments) to the handler. */
    public static <T> T listener(Class<T> type, List<String> calls, BiConsumer<String, Object[]> handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered without being recorded: equals by identity, hashCode
            // from identity, and toString with the interface's simple name, such as
            // "NativeAdListener".
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // Every listener method is void, so returning null is the whole reply; the name is
            // recorded before the handler runs, so any call the handler triggers comes after it in
            // the list.
            calls.add(method.getName());
            handler.accept(method.getName(), args);
            return null;
        }));
    }
}
