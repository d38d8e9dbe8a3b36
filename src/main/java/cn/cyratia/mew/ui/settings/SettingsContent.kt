/*
 * Renders the main settings screen directly from the activity's view model, with no padding.
 */
package cn.cyratia.mew.ui.settings

import androidx.compose.runtime.Composable
import settings.SettingsScreen

@Composable
fun SettingsContent(activity: SettingsActivity) {
    SettingsScreen(activity.viewModel)
}
