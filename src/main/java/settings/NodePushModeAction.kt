/*
 * Applies one fixed push mode to a node's settings view model. It logs an analytics event with the
 * node's id and the view model's label, then sets the mode.
 */
package settings

import analytics.trackEvent
import androidx.compose.runtime.State
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodePushMode
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel

class NodePushModeAction(
    val viewModel: NodeTopicNotificationSettingsViewModel,
    val mode: NodePushMode,
    val nodeState: State<Node>
) : () -> Unit
{
    override fun invoke()
    {
        // The node id is read from nodeState when the action runs, not when it is built.
        trackEvent(
            "setting_nodepush_mode_choose",
            value = nodeState.value.id,
            label = viewModel.analyticsLabel
        )
        viewModel.pushMode.value = mode
    }
}
