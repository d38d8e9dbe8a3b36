/*
 * Renders one switch row whose enabled and checked flags are read from two Compose states at
 * composition, handing toggles to a DndSwitchAction built around the view model.
 */
package settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.settings.DndViewModel

class DndToggleRow(
    private val enabledState: State<Boolean>,
    private val colorState: State<Boolean>,
    private val viewModel: DndViewModel
) {
    @Composable
    operator fun SettingsRowScope.invoke() {
        settingSwitchElement("开启", null, iconRes = R.drawable.ic_settings_dnd, enabled = enabledState.value, checked = colorState.value,
            onCheckedChange = DndSwitchAction(viewModel))
    }
}
