package settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class TopicsListBuilder(val topicsState: State<Any?>, val context: Context, val itemStates: SnapshotStateMap<String, Boolean>, val expandedState: MutableState<Boolean>, val listState: State<Any?>) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val topics = readNode(topicsState).topics
        for (topic in topics ?: listOf()) {
            scope.item {
                TopicSettingItem(context, topic, itemStates, expandedState, listState)
            }
        }
    }
}
