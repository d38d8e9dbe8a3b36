package im

import android.content.Context

/**
 * Remembers which channels the user has entered, most recent last. The state is the number of
 * entries, so a screen can save it and later go back to it.
 */
class ChannelTracker(val context: Context) {

    fun enter(channel: Channel) {
        synchronized(entered) {
            if (entered.lastOrNull() != channel) entered.add(channel)
        }
    }

    /** Drops the channels entered after [state] was taken. */
    fun restore(state: Int) {
        synchronized(entered) {
            while (entered.size > state) entered.removeAt(entered.size - 1)
        }
    }

    companion object {
        private val entered = ArrayList<Channel>()

        fun currentState(): Int = synchronized(entered) { entered.size }
    }
}
