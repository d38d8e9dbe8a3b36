package helpers

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.profile.SnackbarController
import java.util.WeakHashMap

private val controllers = WeakHashMap<ComponentActivity, SnackbarController>()

/**
 * The fragment's activity keeps one controller, so a new message replaces the one shown. Null while
 * the fragment is not attached.
 */
fun findSnackbarController(fragment: Fragment): SnackbarController? {
    val activity = fragment.activity ?: return null
    return controllers.getOrPut(activity) {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) controllers.remove(activity)
        })
        SnackbarController(activity)
    }
}
