/*
 * Runs Start in a child JVM with this JVM's arguments and class path, gives it a click step and a
 * wait step, and checks its combined output and exit code.
 */
package com.my.app;

import org.junit.Test;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Disagree ends the app's process, so the app runs in a process of its own, through the start command's class. */
public class DisagreeTest {

    @Test
    public void disagreeEndsTheApp() throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "com.my.app.start.Start", "click:不同意", "wait:1"));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The run must still end with exit code 0 even though the app ends partway through.
        assertEquals(output, 0, process.waitFor());
        assertTrue(output, output.contains("== 0 launch"));
        // report prints its heading before anything else, so when no step-one heading appears, the
        // process ended inside the click itself.
        assertFalse(output, output.contains("== 1 click"));
    }
}
