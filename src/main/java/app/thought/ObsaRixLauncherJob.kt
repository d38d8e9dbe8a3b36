/*
 * Emits a CLEAR counter event for the fragment's sourceKey into its list adapter's counterEvents;
 * does nothing when sourceKey is null.
 */
package app.thought

import cn.cyratia.mew.ui.thought.ThoughtListAdapter
import cn.cyratia.mew.ui.thought.ThoughtListFragment

/**
 * Node Chat 页面返回后，清除当前 key 在列表适配器中的计数。
 */
suspend fun ThoughtListFragment.launchObsaRix() {
    if (sourceKey != null) {
        val listAdapter: ThoughtListAdapter = adapter
        val key = sourceKey!!
        // 清除计数
        listAdapter.counterEvents.emit(Pair(key, CounterAction.CLEAR))
    }
}
