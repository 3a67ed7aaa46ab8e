// Stand-in for the MMKV key-value store (its native library cannot load on the JVM): the members
// the app calls, storing for real in the context's SharedPreferences under the given name.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /**
     * The store named {@code name}; {@code mode} is not used here (one process).
     */
    public static MMKV defaultMMKV(int mode, String name) {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize() must be called first");
        }
        // Here name picks a SharedPreferences file; in MMKV this second argument is the encryption
        // key of the default store.
        return new MMKV(appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * Stored at once (a null value removes the key), like every put; apply/commit may follow.
     */
    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public MMKV putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    /**
     * Puts are already stored; nothing is left to do.
     */
    public void apply() {
    }

    /**
     * Waits until the earlier puts are written to disk.
     */
    public boolean commit() {
        return prefs.edit().commit();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }
}
