package settings

import analytics.trackEvent
import cn.cyratia.mew.ui.settings.DndViewModel

class DndSwitchAction(val viewModel: DndViewModel) : (Boolean) -> Unit{
    override fun invoke(it: Boolean) {
        // Logs the new switch value first, then writes it to globalPushModeLive.
        trackEvent("setting_nodisturb_switch_click", value = it.toString())
        viewModel.globalPushModeLive.value = it
    }
}
