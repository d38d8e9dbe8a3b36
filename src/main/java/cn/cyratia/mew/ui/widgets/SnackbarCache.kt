/*
 * Hands out one SnackbarController per activity, creating it on first request. Each entry is
 * dropped when its activity is destroyed.
 */
package cn.cyratia.mew.ui.widgets

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.profile.SnackbarController
import java.util.concurrent.ConcurrentHashMap

object SnackbarCache {
    private val cache = ConcurrentHashMap<ComponentActivity, SnackbarController>()
    fun get(obj: ComponentActivity): SnackbarController {
        val existingValue = cache[obj]

        return if (existingValue != null) existingValue else {
            // The destroy observer is added only when a new entry is created, so each cached
            // activity gets one observer. This keeps destroyed activities out of the map.
            activityLifecycleCleanup(obj)

            val value = SnackbarController(obj)

            cache[obj] = value

            value
        }
    }

    private fun activityLifecycleCleanup(obj: ComponentActivity) {
        obj.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onDestroy(owner: LifecycleOwner) {
                cache.remove(obj)
            }
        })
    }
}
