/*
 * Logs a thought click to analytics, then passes the item to the optional click callback.
 */
package app.thought

import cn.cyratia.mew.ui.thought.ThoughtListAdapter
import tracking.Analytics

class ThoughtClickHandler(private val adapter: ThoughtListAdapter, private val onItemClick: ((ThoughtItem) -> Unit)?): (ThoughtItem) -> Unit {
    override fun invoke(p1: ThoughtItem) {
        val thought = adapter.cache.thoughts[p1.unwrapped]
        // If the thought is not cached, the value sent is the string "null".
        Analytics.trackEvent("thread_thread_thread_click", value = thought?.replyMessageCount.toString(), properties = mapOf(
            "from" to "thought"
        ));
        onItemClick?.invoke(p1)
    }
}
