// Stand-in for MixPush (com.mixpush.core): no vendor push service here; keeps the receiver and opens the app.
package com.mixpush.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MixPushClient {
    private static final String TAG = "MixPush";
    private static final MixPushClient instance = new MixPushClient();

    public MixPushReceiver pushReceiver;
    public boolean registered;
    /** Providers found on the class path, by platform name. */
    public final Map<String, BaseMixPushProvider> providers = new LinkedHashMap<>();
    public BaseMixPushProvider notificationProvider;

    public static MixPushClient getInstance() {
        return instance;
    }

    public void setPushReceiver(MixPushReceiver pushReceiver) {
        this.pushReceiver = pushReceiver;
    }

    /**
     * Registers with the vendor platform the device supports, "mi" being the fallback. Only the main
     * process registers. No vendor SDK is on the class path here, so no provider is found and
     * nothing registers: that is logged.
     */
    public void register(Context context) {
        registered = true;
        if (!context.getPackageName().equals(processName(context))) {
            Log.i(TAG, "register runs in the main process only");
            return;
        }
        for (String name : new String[]{"mi", "meizu", "huawei", "oppo", "vivo"}) {
            String cls = "com.mixpush." + name + "." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "PushProvider";
            try {
                BaseMixPushProvider provider = (BaseMixPushProvider) Class.forName(cls).newInstance();
                providers.put(provider.getPlatformName(), provider);
            } catch (Exception e) {
                Log.i(TAG, "no provider " + cls);
            }
        }
        BaseMixPushProvider supported = null;
        for (Map.Entry<String, BaseMixPushProvider> entry : providers.entrySet()) {
            if (!entry.getKey().equals("mi") && entry.getValue().isSupport(context)) supported = entry.getValue();
        }
        BaseMixPushProvider fallback = providers.get("mi");
        if (fallback == null) {
            Log.e(TAG, "no support push sdk");
            return;
        }
        notificationProvider = supported != null ? supported : fallback;
        notificationProvider.register(context, RegisterType.notification);
    }

    /** Polls once a second on the main thread for the registration id; gives null after 120 s. */
    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        Context appContext = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        long start = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - start > 120000) {
                    callback.callback(null);
                    return;
                }
                String regId = notificationProvider != null ? notificationProvider.getRegisterId(appContext) : null;
                if (regId != null && !regId.isEmpty()) {
                    callback.callback(new MixPushPlatform(notificationProvider.getPlatformName(), regId));
                    return;
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    private static String processName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) return "";
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) return info.processName;
        }
        return "";
    }

    /** Starts the app's launcher activity, as a tapped notification does. */
    public void openApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
