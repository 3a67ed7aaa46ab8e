/*
 * Provides a shared main-thread handler and a shared background thread pool. Both are held in
 * static fields, so every caller uses the same ones.
 */
package com.my.app.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppThreadPoolUtils {

    private static volatile AppThreadPoolUtils instance = new AppThreadPoolUtils();

    private static ExecutorService executor
            = new ThreadPoolExecutor(128, 1024, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private static Handler handler = new Handler(Looper.getMainLooper());

    public synchronized static AppThreadPoolUtils getInstance() {
        if (instance == null) {
            instance = new AppThreadPoolUtils();
        }
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        // post always queues the runnable, even when called on the main thread, so it runs later
        // rather than inline.
        handler.post(runnable);
    }

    public void runSubThread(Runnable runnable) {
        if (!executor.isShutdown()) executor.execute(runnable);
    }

    public void kill() {
        // Shutdown is permanent for the static executor, so after kill runSubThread drops every
        // task for the life of the process without an error.
        if (!executor.isShutdown()) executor.shutdown();
    }

}
