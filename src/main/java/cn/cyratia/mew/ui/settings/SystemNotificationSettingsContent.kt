/*
 * Hosts the system notification settings screen, giving it the activity's view model inside a
 * column padded away from the system bars.
 */
package cn.cyratia.mew.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.systemBarsPadding
import settings.SystemNotificationSettingsScreen

@Composable
fun SystemNotificationSettingsContent(activity: SystemNotificationSettingsActivity) {
    Column(Modifier.systemBarsPadding()) {
        SystemNotificationSettingsScreen.Content(activity.viewModel)
    }
}
