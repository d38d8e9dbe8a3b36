package settings

import androidx.compose.runtime.MutableState
import analytics.Analytics
import cn.cyratia.mew.core.models.NodePushMode

internal class NodePushFilterHandler(private val state: MutableState<NodePushMode>) :
        Function1<NodePushMode, Unit> {
    override fun invoke(client: NodePushMode) {
        // Logs the key of the previous value, so this must run before the state is overwritten.
        Analytics.logEvent("setting_nodepush_fliter_click", null, state.value.label)
        state.value = client
    }
}
