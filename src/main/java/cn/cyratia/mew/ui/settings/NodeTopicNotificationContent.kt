/*
 * Renders the notification settings screen from the activity's view model inside a column padded
 * clear of the system bars.
 */
package cn.cyratia.mew.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.systemBarsPadding
import settings.NotificationSettingsScreen

@Composable
fun NodeTopicNotificationContent(activity: NodeTopicNotificationSettingsActivity) {
    Column(Modifier.systemBarsPadding()) {
        NotificationSettingsScreen(
                activity.viewModel
        )
    }
}
