// Stand-in for MixPush (com.mixpush.core): one vendor push platform.
package com.mixpush.core;

import android.content.Context;

public abstract class BaseMixPushProvider {
    public abstract void register(Context context, RegisterType type);

    public abstract boolean isSupport(Context context);

    public abstract String getPlatformName();

    public abstract String getRegisterId(Context context);
}
