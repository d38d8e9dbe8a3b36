// Stand-in for MixPush (com.mixpush.core): no vendor push service here; keeps the receiver and opens the app.
package com.mixpush.core;

import android.content.Context;
import android.content.Intent;

public class MixPushClient {
    private static final MixPushClient instance = new MixPushClient();

    public MixPushReceiver pushReceiver;
    public boolean registered;

    public static MixPushClient getInstance() {
        return instance;
    }

    public void setPushReceiver(MixPushReceiver pushReceiver) {
        this.pushReceiver = pushReceiver;
    }

    /** No push platform is reachable, so registration only records that it was asked for. */
    public void register(Context context) {
        registered = true;
    }

    /** Starts the app's launcher activity, as a tapped notification does. */
    public void openApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
