package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Intent;

/** ActivityUtils under its short names: a = getTopActivity, b = startActivity. */
public final class a_2 {
    public static Activity a() {
        return ActivityUtils.getTopActivity();
    }

    public static boolean b(Intent intent) {
        return ActivityUtils.startActivity(intent);
    }
}
