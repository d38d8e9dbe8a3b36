package cn.cyratia.mew.ui.settings

import androidx.compose.runtime.Composable
import settings.SettingsScreen

@Composable
fun SettingsContent(activity: SettingsActivity) {
    // Throws ClassCastException if the view model value is not a SettingsViewModel.
    SettingsScreen(activity.viewModel.value as SettingsViewModel)
}
