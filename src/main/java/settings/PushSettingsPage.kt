package settings

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import common.IntValueProvider
import nodes.NodeListViewModel
import registry.NodePushSettingsEntry
import selectors.TabSelector
import widgets.SettingsHeader

open class PushSettingsPage : IntValueProvider
{

    // Each call builds a new node push settings entry from the registry singleton.
    override fun provide(): Any = NodePushSettingsEntry.instance().create()

    companion object {
        // Each marker is created from a string equal to its own field name.
        @JvmField
        val EMPTY = qj.w_2("EMPTY")
        @JvmField
        val OFFER_SUCCESS = qj.w_2("OFFER_SUCCESS")
        @JvmField
        val OFFER_FAILED = qj.w_2("OFFER_FAILED")
        @JvmField
        val POLL_FAILED = qj.w_2("POLL_FAILED")
        @JvmField
        val ENQUEUE_FAILED = qj.w_2("ENQUEUE_FAILED")
        @JvmField
        val ON_CLOSE_HANDLER_INVOKED = qj.w_2("ON_CLOSE_HANDLER_INVOKED")
        @JvmField
        val INSTANCE = PushSettingsPage()

        @JvmStatic
        @Composable
        fun Content(
            state: NodeListViewModel
        )
        {
            // Stays null until nodeIds emits, and in that case the list below is empty.
            val nodeIds = state.nodeIds.observeAsState().value
            // Lazy sequence: ids are mapped only when iterated, and ids without a node yield null
            // entries.
            val nodes = (nodeIds ?: emptyList()).asSequence().map(NodeIdToNodeMapper)
            Column {
                val context = LocalContext.current
                val activity = context as? ComponentActivity
                SettingsHeader(
                    title = "据点推送设置",
                    subTitle = "Notification",
                    backHandler = { activity?.finish() },
                )
                Spacer(modifier = Modifier.padding(top = 30.dp))
                // Remembered, so the chosen tab survives recomposition. PushSettingsTab needs at
                // least one value, or first() throws.
                val tabs = remember { PushSettingsTab.values().toList() }
                val selectedTab = remember { mutableStateOf(tabs.first()) }
                Column(modifier = Modifier.padding(start = 32.dp, end = 32.dp)) {
                    TabSelector(
                        tabs,
                        selectedTab.value,
                        { selectedTab.value = it },
                        content = { BasicText(selectedTab.value.describe(context)) }
                    )
                }
                // The list content gets the selected-tab state object, not its value, so it reads
                // the current tab.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    content = NodeListContent(nodes, this, selectedTab, activity, context)
                )
            }
        }

        // Static wrappers over kotlin.lazy that behave the same as the standard overloads.
        @JvmStatic
        fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = kotlin.lazy(mode, initializer)

        @JvmStatic
        fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
    }
}
