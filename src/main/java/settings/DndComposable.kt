/*
 * Builds the do-not-disturb screen, and DndComposable only forwards to DndContent. DndContent
 * collects DndViewModel's flows into Compose state. It then stacks a header with a back action,
 * the toggle row and a padded row holding the two time pickers.
 */
package settings

import androidx.compose.runtime.Composable

import cn.cyratia.mew.ui.settings.DndViewModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.Header
import app.util.findActivity

/** 以给定的 ViewModel 调用免打扰设置内容。 */
@Composable
fun DndComposable(
    viewModel: DndViewModel
) {
    DndContent(viewModel = viewModel)
}

/** The do-not-disturb page: the switch, then the start and end time pickers. */
@Composable
fun DndContent(viewModel: DndViewModel) {
    val loaded = viewModel.collectAsHotDataState()
    val checked = viewModel.globalPushModeLive.collectAsState()
    val begin = viewModel.beginLive.collectAsState()
    val end = viewModel.endLive.collectAsState()
    val activity = findActivity()
    Column {
        Header(title = "免打扰", subtitle = "Do Not Disturb", onClickBack = ExitActivityAction(activity))
        SettingsRow(content = { with(DndToggleRow(loaded, checked, viewModel)) { invoke() } })
        Row(Modifier.fillMaxWidth().padding(32.dp, 24.dp, 32.dp)) {
            // The arguments are positional: begin becomes the start time, loaded becomes the
            // enabled flag and end becomes the end time. Reordering them would swap the pickers or
            // what gates them.
            DndTimeRowContent(this, begin, loaded, viewModel, end)
        }
    }
}
