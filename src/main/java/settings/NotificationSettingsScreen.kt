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
import androidx.compose.material.ripple.rememberRipple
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
import components.SectionTitleStyle
import components.TabSelector
import provider.ValueSource
import store.Store
import widgets.BackButton

@Composable
fun NotificationSettingsScreen(viewModel: NodeTopicNotificationSettingsViewModel) {

    val notifNode by viewModel.notifNodeState.collectAsState()
    val nodeList = viewModel.nodesWithMessageState
    val modes = NodePushMode.values().toList()
    val nodePushMode by viewModel.nodePushModeState.collectAsState()
    val selected by viewModel.selectedOption.collectAsState()
    val context = LocalContext.current
    // Starts as false, so every control stays disabled until the flow first emits.
    val enabled by viewModel.enabledState.collectAsState(false)
    viewModel.Dependency()

    Column {
        // When the context is not a ComponentActivity, the back button does nothing.
        val activity = context as? ComponentActivity
        BackButton("据点推送设置", "Notification", { activity?.finish() })

        ProvideTextStyle(SectionTitleStyle) {
            Text("Push mode")
        }
        Column(Modifier.fillMaxWidth(1f)) {
            for (mode in modes) {
                // Remembered by position in the loop, which stays stable because the push modes
                // always come in declaration order.
                val interactionSource = remember { MutableInteractionSource() }
                val indication = rememberRipple()
                SettingsItem(
                    Modifier.selectable(
                        selected = mode == nodePushMode,
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = enabled,
                        role = null,
                        onClick = { viewModel.updatePushMode(notifNode, mode) }
                    ),
                    padding = 16.dp
                ) {
                    // onClick is null so only the row's selectable handles the tap and one click
                    // never fires two updates.
                    RadioButton(selected = mode == nodePushMode, onClick = null, enabled = enabled)
                    Text(text = mode.label)
                }
            }
        }

        ProvideTextStyle(SectionTitleStyle) {
            Text("Options")
        }
        Column(Modifier.fillMaxWidth()) {
            SettingsItem(padding = 16.dp) {
                OptionRow(
                    option = selected,
                    enabled = enabled,
                    onChange = { viewModel.updateOption(notifNode, it) }
                )
            }
        }

        // Per-topic settings are only shown in custom mode
        if (nodePushMode == NodePushMode.CUSTOMIZE) {
            ProvideTextStyle(SectionTitleStyle) {
                Text("Topics")
            }
            Spacer(Modifier.padding(top = 16.dp))
            // This state lives inside the custom-mode branch, so leaving that mode drops it and
            // coming back shows the first tab again.
            val tabs = remember { NotificationTab.values().toList() }
            var selectedTab by remember { mutableStateOf(tabs.first()) }
            Column(Modifier.padding(start = 32.dp, end = 32.dp)) {
                TabSelector(tabs, selectedTab, { selectedTab = it }, content = { tab -> Text(tab.name) })
            }
            LazyColumn(
                Modifier.fillMaxWidth(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Keys are copied to a list for the lazy items, and getValue cannot miss because
                // each key comes from the same map.
                items(nodeList.keys.toList()) { topicId ->
                    TopicNotificationRow(
                        node = notifNode,
                        topicId = topicId,
                        setting = nodeList.getValue(topicId),
                        tab = selectedTab,
                        enabled = enabled,
                        context = context
                    )
                }
            }
        }
    }
}

// Counts topics whose thought or message notifications are switched off in custom mode.
fun buildAnalyticsProperties(
        viewModel: NodeTopicNotificationSettingsViewModel
): Map<String, String> {
    return mutableMapOf<String, String>(
            "mode" to viewModel.nodePushModeState.value.label
    )
            .apply {
                // Outside custom mode the map holds only "mode". For example, three topics with
                // one thought switch off give disabledThoughtCount "1".
                if (viewModel.nodePushModeState.value == NodePushMode.CUSTOMIZE) {
                    this["disabledThoughtCount"] =
                            viewModel.nodesWithMessageState.count { !it.value.thoughtEnabled.value }.toString()
                    this["disabledMessageCount"] =
                            viewModel.nodesWithMessageState.count { !it.value.messageEnabled.value }.toString()
                }
            }
}

/**
 * Reads the store's current value on each call rather than keeping a copy.
 */
object StoreValueSource : ValueSource {
    override fun get(): Any? = Store.current.state().value()
}
