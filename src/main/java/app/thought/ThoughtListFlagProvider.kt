/*
 * Function object that reports the adapter's current loading value each time it is invoked.
 */
package app.thought

import cn.cyratia.mew.ui.thought.ThoughtListAdapter

    class ThoughtListFlagProvider(private val adapter: ThoughtListAdapter) : () -> Boolean {
        override fun invoke(): Boolean {
            return adapter.loading.value
        }
    }
