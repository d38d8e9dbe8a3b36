// Stand-in for MixPush (com.mixpush.core): the callbacks a push receiver overrides.
package com.mixpush.core;

import android.content.Context;

public abstract class MixPushReceiver {
    public void onRegisterSucceed(Context context, MixPushPlatform platform) {
    }

    public void onNotificationMessageClicked(Context context, MixPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MixPushMessage message) {
    }
}
