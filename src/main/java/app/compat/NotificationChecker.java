package app.compat;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * Compatibility shim for unified {@link NotificationManager#areNotificationsEnabled()} call.
 *
 */
public final class NotificationChecker {

    /**
     * Context used to look up system services and the app's identity.
     */
    public final Context context;

    /**
     * Used to check user's notification settings on OS versions 24 and higher.
     */
    public final NotificationManager notificationManager;

    static {
        new HashSet<>();
    }

    public NotificationChecker(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Check if the user has notifications enabled for the host app.
     *
     * @return True if the user has notifications enabled.
     */
    public final boolean notificationsEnabled() {
        // API 24 (N) and later answer directly; older versions go through AppOpsManager by
        // reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return notificationManager.areNotificationsEnabled();
        }

        // Use AppOpManager if NotificationManager method isn't available.
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        final ApplicationInfo appInfo = context.getApplicationInfo();
        final String packageName = context.getApplicationContext().getPackageName();
        final int uid = appInfo.uid;

        Class<?> appOpsClass;
        // Starts as enabled, so any reflection failure caught below reports notifications as on.
        boolean result = true;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);

            // checkOpNoThrow takes the op code, the app's uid and its package name, in that order;
            // the result is unboxed to int.
            int status = (Integer) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, packageName);
            // Status 0 is AppOpsManager.MODE_ALLOWED; every other mode counts as notifications
            // disabled.
            result = (status == 0);
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | NoSuchFieldException
                | InvocationTargetException
                | IllegalAccessException
                | RuntimeException ignore) {
        }
        return result;
    }
}
