package com.blankj.utilcode.util;

import android.app.Application;

/** Utils.getApp() under its short name. */
public final class i_2 {
    public static Application a() {
        return Utils.getApp();
    }
}
