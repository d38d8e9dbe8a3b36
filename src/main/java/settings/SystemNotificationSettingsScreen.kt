package settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.cyratia.mew.ui.settings.SystemNotificationSettingsViewModel
import app.ui.common.Header
import cn.cyratia.mew.core.models.UserSettings

object SystemNotificationSettingsScreen {

    /**
     * Main content function for System Notification Settings.
     *
     * Shows a scrollable page with a header and a column of setting rows.
     * The composable observes the provided viewModel's state and recomposes
     * when user settings or hot state changes.
     *
     * @param model The SystemNotificationSettingsViewModel containing user settings state
     */
    @JvmStatic
    @Composable
    fun Content(model: SystemNotificationSettingsViewModel) {
        val globalSettings by model.userSettingsState.collectAsState()
        // Runs on every recomposition of Content, before hotState is collected on the next line.
        model.collectAsHotDataState()
        val hotData by model.hotState.collectAsState()
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center
        ) {
            val context = LocalContext.current
            // Null when the context is not a ComponentActivity, so the back handler then does
            // nothing.
            val activity = context as? ComponentActivity
            Header(
                title = "系统推送",
                subtitle = "System Notification",
                onClickBack = ExitActivityAction(activity),
            )
            Column(modifier = Modifier.fillMaxWidth()) {
                // All three clickable rows open the same app notification settings screen through
                // openAppNotificationSettings.
                SettingsButton(onClick = { openAppNotificationSettings(context) }) {
                    TextRow("打开设置")
                }
                SettingsButton(onClick = { openAppNotificationSettings(context) }) {
                    TextRow("通知权限")
                }
                SettingsRow {
                    // Receives both the user settings and hot state snapshots along with the
                    // model.
                    NotificationSwitchContent(globalSettings, hotData, model)
                }
                SettingsRow {
                    DescriptionRow("如仍无法收到推送，请在系统设置中检查通知权限")
                }
                SettingsButton(onClick = DoNotDisturbClickAction(context)) { TextRow("免打扰") }
                SettingsButton(onClick = NodePushClickAction(context)) { TextRow("据点推送") }
                SettingsButton(onClick = { openAppNotificationSettings(context) }) {
                    TextRow("自启动")
                }
            }
        }
    }

    /**
     * Opens the app notification settings page in the Android system settings for this app.
     *
     * @param context The Android Context used to start the activity
     */
    @JvmStatic
    fun openAppNotificationSettings(context: Context) {
        // This app's package name and uid are passed as extras, and the intent is started from the
        // given context.
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra("app_package", context.packageName)
            putExtra("app_uid", context.applicationInfo.uid)
        }.also { context.startActivity(it) }
    }
}

/** The hot-push switch; it stays disabled until the stored settings have a push mode. */
@Composable
fun SettingsRowScope.NotificationSwitchContent(
    settings: UserSettings,
    hot: Boolean,
    model: SystemNotificationSettingsViewModel
) {
    settingSwitchElement(
        title = "热度推送",
        iconRes = null,
        checked = hot,
        enabled = settings.globalPushMode != null,
        onCheckedChange = { model.hotState.value = it }
    )
}
