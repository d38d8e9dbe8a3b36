package utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object ActivityUtils {
    /**
     * Hands every event posted on the default EventBus to onEvent, on the main thread, until the
     * owner is destroyed.
     */
    fun subscribe(owner: LifecycleOwner, onEvent: (Any) -> Unit) {
        val subscriber = Subscriber(onEvent)
        EventBus.getDefault().register(subscriber)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                EventBus.getDefault().unregister(subscriber)
            }
        })
    }

    class Subscriber(private val onEvent: (Any) -> Unit) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onAnyEvent(event: Any) = onEvent(event)
    }
}
