package com.my.app.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import gameserver.GameServer;

/**
 * Starts the app under Robolectric, its host here, from the manifest's application and launcher
 * activity, with the game-server stand-in running on this machine. Takes optional steps:
 * click:TEXT, wait:SECONDS, open:ACTIVITY_CLASS, back. After the launch and after each step it
 * prints the foreground activity, its texts and any dialog's texts, and saves a screenshot under
 * target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        // Several arguments become one text with one step per line, so a step can never hold a
        // newline; with no arguments the steps come from START_STEPS.
        String steps = args.length > 0 ? String.join("\n", args) : System.getenv("START_STEPS");
        // The steps travel as a system property because JUnitCore, not this method, builds the
        // test instance; an unset variable becomes no steps.
        System.setProperty("start.steps", steps == null ? "" : steps);
        // The server runs on port 8090, the same port AppTest uses, and stays up for the whole
        // run.
        GameServer server = GameServer.start(8090);
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        // The exit code is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch();
        report(host, 0, "launch");
        String[] steps = System.getProperty("start.steps", "").split("\n");
        int n = 0;
        for (String step : steps) {
            if (step.isBlank()) {
                continue;
            }
            n++;
            // The argument is everything after the first colon, so "click:a:b" clicks "a:b";
            // "back" has no colon and keeps its whole text.
            String argument = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("click:")) {
                host.click(argument);
            } else if (step.startsWith("wait:")) {
                host.waitSeconds(Double.parseDouble(argument));
            } else if (step.startsWith("open:")) {
                host.open(argument);
            } else if (step.equals("back")) {
                host.back();
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            report(host, n, step);
        }
    }

    private static void report(Host host, int n, String step) throws Exception {
        Activity activity = host.foreground();
        // Screenshots are named by step number with two digits: the launch is 00.png and step 3 is
        // 03.png.
        File png = new File("target/start/" + String.format("%02d", n) + ".png");
        System.out.println("== " + n + " " + step);
        System.out.println("activity: " + (activity == null ? "none (the app ended)" : activity.getClass().getName()));
        // Once the app has ended there is nothing to list or capture, so only the activity line is
        // printed.
        if (activity == null) {
            return;
        }
        System.out.println("texts: " + host.texts());
        System.out.println("dialog: " + host.dialogTexts());
        host.screenshot(png);
        System.out.println("screenshot: " + png.getPath());
    }
}
