package settings

import analytics.trackEvent
import cn.cyratia.mew.ui.settings.DndViewModel
import utils.toTrackingValue

class DndSwitchAction(val viewModel: DndViewModel) : (Boolean) -> Unit{
    override fun invoke(it: Boolean) {
        // Logs the new switch value first, then writes it to dndEnabled.
        trackEvent("setting_nodisturb_switch_click", value = it.toTrackingValue())
        viewModel.dndEnabled.value = it
    }
}
