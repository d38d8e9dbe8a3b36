package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ToastHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class SingletonHolder {
        public static final ToastHelper INSTANCE = new ToastHelper();
    }

    public final void showToast(Context context, String message) {
        // Posting to the main looper lets callers request a toast from any thread.
        mainHandler.post(new ToastRunnable(context, message));
    }
}
