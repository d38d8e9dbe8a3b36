// Stand-in for MMKV (com.tencent.mmkv): its native library can't load on the JVM, so values live in plain SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/** Like MMKV, every write is applied at once; edit() hands out the preferences' own editor. */
public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Returns the folder the stores live in. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) throw new IllegalStateException("MMKV.initialize() must be called first");
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public SharedPreferences.Editor remove(String key) {
        SharedPreferences.Editor editor = preferences.edit().remove(key);
        editor.apply();
        return editor;
    }
}
