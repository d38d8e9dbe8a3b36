package settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import cn.cyratia.mew.core.models.Topic

class TopicPushToggleAction(
    val pushSetting: ToggleStates,
    val settingsMap: SnapshotStateMap<String, ToggleStates>,
    val topic: Topic,
    val kindState: MutableState<ChatStyle>
) : (Boolean) -> Unit {
    /**
     * The flag written depends on the kind selected at toggle time; the setting is then stored
     * back under the topic id.
     */
    override fun invoke(newValue: Boolean) {
        kindState.value.writeValue(pushSetting, newValue)
        settingsMap[topic.id] = pushSetting
    }
}
