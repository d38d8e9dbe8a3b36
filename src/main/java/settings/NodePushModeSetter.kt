/*
 * Writes its fixed push mode into the view model's pushMode value on each invocation.
 */
package settings

import cn.cyratia.mew.core.models.NodePushMode
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel

class NodePushModeSetter(
    private val viewModel: NodeTopicNotificationSettingsViewModel,
    private val mode: NodePushMode
) : () -> Unit {
    override fun invoke() {
        viewModel.pushMode.value = mode
    }
}
