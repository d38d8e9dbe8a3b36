package com.blankj.utilcode.util;

/**
 * LogUtils under the short names the code calls it by: a = d, b = e, i = i, f = log, d = config.
 */
public final class b_2 {
    public static final Config d = new Config();

    public static void a(Object... contents) {
        LogUtils.d(contents);
    }

    public static void b(Object... contents) {
        LogUtils.e(contents);
    }

    public static void i(Object... contents) {
        LogUtils.i(contents);
    }

    public static void f(int type, String tag, Object... contents) {
        LogUtils.log(type, tag, contents);
    }

    public static final class Config {
        public String a() {
            return LogUtils.getConfig().getGlobalTag();
        }
    }
}
