/*
 * Switch callback for node thread pushes: invoke stores the new value in threadPushEnabled. It
 * then tracks the change in Analytics with the current node id, which is null if nodeState holds
 * no node, and the flag as text.
 */
package settings

import androidx.compose.runtime.State

import analytics.Analytics
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel

class NodeTopicSwitchHandler(
    private val viewModel: NodeTopicNotificationSettingsViewModel,
    private val nodeState: State<Node?>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // 更新视图状态。
        viewModel.threadPushEnabled.value = value
        // 上报开关变化。
        Analytics.track(
            "setting_nodepush_thread_switch",
            value = nodeState.value?.id,
            properties = mapOf("enabled" to value.toString())
        )
    }
}
