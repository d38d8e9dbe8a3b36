/*
 * Handles clicks on node-push filter choices: each call first logs an analytics event, then stores
 * the chosen mode in the shared state.
 */
package settings

import androidx.compose.runtime.MutableState
import analytics.Analytics
import cn.cyratia.mew.core.models.NodePushMode

internal class NodePushFilterHandler(private val state: MutableState<NodePushMode>) :
        Function1<NodePushMode, Unit> {
    override fun invoke(client: NodePushMode) {
        // Logs the key of the chosen value.
        Analytics.logEvent("setting_nodepush_fliter_click", null, client.label)
        state.value = client
    }
}
