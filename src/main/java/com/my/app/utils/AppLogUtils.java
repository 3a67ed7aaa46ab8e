/*
 * Writes debug logs, including pretty-printed JSON, only when the build flag LOG_OUT is set.
 */
package com.my.app.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.my.app.BuildConfig;

public class AppLogUtils {

    private static Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public static void log(String tag, String message) {
        if (BuildConfig.LOG_OUT) {
            // Every message is logged at error level, whatever its nature.
            Log.e(tag, message);
        }
    }

    public static String json(String jsonString){
        // parseString throws on malformed JSON, so callers must pass valid JSON text.
        return gson.toJson(JsonParser.parseString(jsonString));
    }

    public static void json(String tag, String jsonString) {
        if (BuildConfig.LOG_OUT) {
            Log.e(tag, "" + json(jsonString));
        }
    }

}
