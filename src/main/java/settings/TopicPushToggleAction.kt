/*
 * Handles a topic's push switch change. The currently selected chat style writes the new value
 * into the given setting, and the setting is then stored under the topic id.
 */
package settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.TopicCustomPushSetting

class TopicPushToggleAction(
    val pushSetting: TopicCustomPushSetting,
    val settingsMap: SnapshotStateMap<String, TopicCustomPushSetting>,
    val topic: Topic,
    val kindState: MutableState<ChatStyle>
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        kindState.value.writeValue(pushSetting, newValue)
        // Putting the setting back under topic.id keeps the shared snapshot map's entry for this
        // topic pointing at the updated setting.
        settingsMap[topic.id] = pushSetting
    }
}
