/*
 * Holds two shared Gson instances behind a lazily created singleton, one compact and one
 * pretty-printing. Gson instances are thread-safe, so callers can share them.
 */
package com.my.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    private static volatile GsonUtils instance;

    public static GsonUtils getInstance() {
        if (instance == null) {
            synchronized (GsonUtils.class) {
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }

    private final Gson gson = new Gson();
    /**
     * Pretty printing adds line breaks and two-space indents, so its output is larger.
     */
    private final Gson gsonFormatJson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Compact JSON.
     */
    public Gson getGson() {
        return gson;
    }

    /**
     * Pretty-printed JSON, for logs.
     */
    public Gson getGsonFormatJson() {
        return gsonFormatJson;
    }
}
