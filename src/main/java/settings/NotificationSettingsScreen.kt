/*
 * Renders the node push settings screen from the view model's flows, collected into Compose state
 * so the screen redraws on each change. The user picks a push mode, toggles one option and, in
 * custom mode, edits each topic's settings by kind. The radio rows, the switch and the topic list
 * are all gated by one enabled flag. buildAnalyticsProperties reads the same view model to give a
 * string map of the current mode and, in custom mode, counts of disabled topics.
 */
package settings

import androidx.activity.ComponentActivity
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ripple
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cn.cyratia.mew.core.models.NodePushMode
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel
import app.ui.common.Header
import components.TabSelector

@Composable
fun NotificationSettingsScreen(viewModel: NodeTopicNotificationSettingsViewModel) {

    // Kept as a State object rather than unwrapped, so the switch handler and the list builder can
    // read its current value later.
    val notifNodeState = viewModel.notifNodeState.collectAsState()
    val nodeList = viewModel.topicSettings
    // One radio row per enum constant, in declaration order.
    val modes = NodePushMode.values().toList()
    val nodePushMode by viewModel.pushMode.collectAsState()
    val selected by viewModel.threadPushEnabled.collectAsState()
    val context = LocalContext.current
    // Starts as false, so every control stays disabled until the settings are loaded.
    val enabledState = viewModel.collectAsHotDataState()
    val enabled by enabledState

    Column {
        // A safe cast, so a context that is not a ComponentActivity gives null instead of
        // throwing.
        val activity = context as? ComponentActivity
        Header("据点推送设置", "Notification", ExitActivityAction(activity))

        ProvideTextStyle(MaterialTheme.typography.subtitle2) {
            Text("Push mode")
        }
        Column(Modifier.fillMaxWidth(1f)) {
            for (mode in modes) {
                // Remembered per loop position, so each row keeps its own interaction source
                // across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                val indication = ripple()
                // The whole row is the click target; writing pushMode.value makes the collected
                // nodePushMode change, e.g. picking CUSTOMIZE brings in the Topics section below.
                Row(
                    Modifier.selectable(
                        selected = mode == nodePushMode,
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled,
                        role = null,
                        onClick = { viewModel.pushMode.value = mode }
                    ).padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onClick is null so the button does not handle the tap itself and the row's
                    // selectable handles it once.
                    RadioButton(selected = mode == nodePushMode, onClick = null, enabled = enabled)
                    Text(text = mode.label)
                }
            }
        }

        ProvideTextStyle(MaterialTheme.typography.subtitle2) {
            Text("Options")
        }
        Column(Modifier.fillMaxWidth()) {
            SettingsRow(topPadding = 16.dp) {
                settingSwitchElement(
                    title = "话题串始终推送",
                    iconRes = null,
                    checked = selected,
                    enabled = enabled,
                    onCheckedChange = NodeTopicSwitchHandler(viewModel, notifNodeState)
                )
            }
        }

        // Per-topic settings are only shown in custom mode
        if (nodePushMode == NodePushMode.CUSTOMIZE) {
            ProvideTextStyle(MaterialTheme.typography.subtitle2) {
                Text("Topics")
            }
            Spacer(Modifier.padding(top = 16.dp))
            // Remembered state is dropped when the mode leaves CUSTOMIZE, so on return the first
            // ChatStyle tab is selected again.
            val tabs = remember { ChatStyle.values().toList() }
            val selectedTab = remember { mutableStateOf(tabs.first()) }
            Column(Modifier.padding(start = 32.dp, end = 32.dp)) {
                // The same selectedTab state goes to the selector, the picker and the topic list,
                // so all three follow one tab.
                TabSelector(tabs, selectedTab.value, { selectedTab.value = it }, content = TopicKindPicker(context, selectedTab))
            }
            LazyColumn(
                Modifier.fillMaxWidth(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                // One row per topic of the node, each switching the selected kind of push.
                content = TopicsListBuilder(notifNodeState, context, nodeList, selectedTab, enabledState)
            )
        }
    }
}

// Counts topics whose thought or message notifications are switched off in custom mode.
fun buildAnalyticsProperties(
        viewModel: NodeTopicNotificationSettingsViewModel
): Map<String, String> {
    // "mode" is always present; e.g. in custom mode with 2 of 5 topics having thoughtEnabled
    // false, disabledThoughtCount is "2".
    return mutableMapOf<String, String>(
            "mode" to viewModel.pushMode.value.label
    )
            .apply {
                // Reads the mode at call time, so the map reflects the state when it is built.
                if (viewModel.pushMode.value == NodePushMode.CUSTOMIZE) {
                    this["disabledThoughtCount"] =
                            viewModel.topicSettings.count { !it.value.thoughtEnabled }.toString()
                    this["disabledMessageCount"] =
                            viewModel.topicSettings.count { !it.value.messageEnabled }.toString()
                }
            }
}

