package cn.cyratia.mew.ui.settings

import androidx.activity.j_2
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import settings.SystemNotificationSettingsScreen

@Composable
fun SystemNotificationSettingsContent(activity: SystemNotificationSettingsActivity) {
    Column(j_2.J(Modifier)) {
        SystemNotificationSettingsScreen(activity.viewModel)
    }
}
