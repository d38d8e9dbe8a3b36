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
        // The border follows enabledState while the checked state comes from colorState. Toggling
        // is handed to DndSwitchAction with the view model.
        SettingSwitchElement("开启", null, iconId = R.drawable.ic_settings_dnd, itemSwitchBoarded = enabledState.value, itemSwitchChecked = isChecked(colorState),
            onCheckedChange = DndSwitchAction(viewModel))
    }
}
