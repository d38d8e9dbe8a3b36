/*
 * Fills a lazy list with one item per topic of the current node. Each item is rendered by
 * TopicSettingItem, which shares the builder's context, per-topic settings map, expanded style
 * state and list flag.
 */
package settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.TopicCustomPushSetting

internal class TopicsListBuilder(val topicsState: State<Node?>, val context: Context, val itemStates: SnapshotStateMap<String, TopicCustomPushSetting>, val expandedState: MutableState<ChatStyle>, val listState: State<Boolean>) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val topics = topicsState.value?.topics
        // A null node or a null topics list adds no items instead of failing.
        for (topic in topics ?: listOf()) {
            scope.item {
                TopicSettingItem(context, topic, itemStates, expandedState, listState).invoke(this)
            }
        }
    }
}
