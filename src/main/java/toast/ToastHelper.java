/*
 * Keeps one SnackbarController per ComponentActivity in a static map. Each controller is created
 * on first request and dropped when that activity's lifecycle reports ON_DESTROY, and the named
 * accessors all return the same controller through of. Fragments reach their host activity's
 * controller, and showToast queues a ToastRunnable on the main thread's Handler.
 */
package toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import app.profile.SnackbarController;

import java.util.HashMap;
import java.util.Map;

public final class ToastHelper {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class Holder {
        /**
         * Created when Holder is first touched; showToast is an instance method, reached through
         * this instance.
         */
        public static final ToastHelper INSTANCE = new ToastHelper();
    }

    /** One snackbar controller per activity, kept until the activity is destroyed. */
    private static final Map<ComponentActivity, SnackbarController> controllers = new HashMap<>();

    public static SnackbarController of(ComponentActivity activity) {
        SnackbarController controller = controllers.get(activity);
        // On a miss, the new controller is stored and one lifecycle observer is added for it; that
        // observer removes the map entry on ON_DESTROY, so the map does not keep a destroyed
        // activity.
        if (controller == null) {
            controller = new SnackbarController(activity);
            controllers.put(activity, controller);
            activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) controllers.remove(activity);
            });
        }
        return controller;
    }

    public static SnackbarController snackbar(ComponentActivity activity) {
        return of(activity);
    }

    // The other names callers reach an activity's controller by.
    public static SnackbarController from(ComponentActivity activity) { return of(activity); }
    public static SnackbarController controllerOf(ComponentActivity activity) { return of(activity); }
    public static SnackbarController forActivity(ComponentActivity activity) { return of(activity); }
    public static SnackbarController get(ComponentActivity activity) { return of(activity); }
    public static SnackbarController snackbarFor(ComponentActivity activity) { return of(activity); }
    public static SnackbarController with(ComponentActivity activity) { return of(activity); }

    /** The controller of the fragment's activity, or null when it has none. */
    public static SnackbarController snackbarOrNull(Fragment fragment) {
        Activity activity = fragment.getActivity();
        // Gives null when the fragment is not attached (getActivity is null) or its host is not a
        // ComponentActivity.
        return activity instanceof ComponentActivity ? of((ComponentActivity) activity) : null;
    }

    public static SnackbarController snackbarForFragment(Fragment fragment) { return snackbarOrNull(fragment); }

    public final void showToast(Context context, String message) {
        // Posting defers the toast to the main thread, even when the caller is already on it.
        mainHandler.post(new ToastRunnable(context, message));
    }
}
