package settings

import androidx.compose.runtime.Composable

import cn.cyratia.mew.ui.settings.DndViewModel

/** 以给定的 ViewModel 调用免打扰设置内容。 */
@Composable
fun DndComposable(
    viewModel: DndViewModel
) {
    // Passes the caller's view model unchanged to the shared DND content.
    DndSettings.DndContent(viewModel = viewModel)
}
