// Stand-in for ByteDance AppLog (com.bytedance.applog): no log service is reachable; the default
// instance keeps its configuration and header values.
package com.bytedance.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AppLog {
    private static InitConfig config;
    private static final Map<String, Object> headers = new HashMap<>();

    private AppLog() {
    }

    /** The default instance is initialized once; later calls only warn. */
    public static synchronized void init(Context context, InitConfig initConfig) {
        if (config != null) {
            Log.w("AppLog", "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`.");
            return;
        }
        if (TextUtils.isEmpty(initConfig.getSpName())) initConfig.setSpName("applog_stats");
        config = initConfig;
    }

    public static InitConfig getInitConfig() {
        return config;
    }

    public static void setHeaderInfo(String key, Object value) {
        headers.put(key, value);
    }

    /** Events that follow carry this user id; null clears it. */
    public static void setUserUniqueID(String id) {
        headers.put("user_unique_id", id);
    }

    public static Map<String, Object> getHeader() {
        return headers;
    }
}
