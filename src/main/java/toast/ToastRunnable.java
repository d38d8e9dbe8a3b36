/*
 * Shows a short toast with the given message, built from the application context of the stored
 * context, then passes the toast to VdsAgent.showToast; ToastHelper posts it to the main thread.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }


    @Override
    public final void run() {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
