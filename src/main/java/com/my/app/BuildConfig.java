package com.my.app;

/**
 * Build settings of the app.
 */
public final class BuildConfig {

    /**
     * App logging (AppLogUtils) and the SDKs' debug logging.
     */
    public static final boolean LOG_OUT = true;

    /**
     * The game server every request goes to (the app's one setting).
     */
    public static final String BASE_URL = "http://localhost:8090/";

    private BuildConfig() {
    }
}
