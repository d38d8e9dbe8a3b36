package settings

import androidx.compose.runtime.MutableState
import j1.Analytics

private class NodePushFilterHandler(private val state: MutableState<Visibility2>) :
        Function1<Visibility2, Unit> {
    override fun invoke(client: Visibility2) {
        // Logs the key of the previous value, so this must run before the state is overwritten.
        Analytics.logEvent("setting_nodepush_fliter_click", null, readState(state).key)
        state.value = client
    }
}
