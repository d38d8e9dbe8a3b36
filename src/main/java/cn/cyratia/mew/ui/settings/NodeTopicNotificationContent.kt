package cn.cyratia.mew.ui.settings

import androidx.activity.j_2
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import settings.NotificationSettingsScreen

@Composable
fun NodeTopicNotificationContent(activity: NodeTopicNotificationSettingsActivity) {
    Column(j_2.J(Modifier)) {
        // Unlike the other screens, this one receives the view model holder itself, not its cast
        // value.
        NotificationSettingsScreen(
                activity.viewModel
        )
    }
}
