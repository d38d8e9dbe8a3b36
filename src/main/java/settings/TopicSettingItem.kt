/*
 * Builds one lazy-list item for a topic's push setting: a SettingsRow with 16 dp horizontal
 * padding whose content is a TopicSettingRow. The item keeps no state of its own. It only forwards
 * the context, topic, shared settings map, chat style state and enabled state, so every item built
 * from the same map and states reads and writes the same values.
 */
package settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.TopicCustomPushSetting

class TopicSettingItem(
    val context: Context,
    val topic: Topic,
    val settingsMap: SnapshotStateMap<String, TopicCustomPushSetting>,
    val kindState: MutableState<ChatStyle>,
    val checkedState: State<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // A new TopicSettingRow is created on each recomposition; that is harmless because all
        // changing values live in the states and map passed to it.
        SettingsRow(
            modifier = Modifier.padding(horizontal = 16.dp),
            content = TopicSettingRow(
                context = context,
                topic = topic,
                settingsMap = settingsMap,
                kindState = kindState,
                checkedState = checkedState
            )
        )
    }
}
