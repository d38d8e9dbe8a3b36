/*
 * Builds the node push settings screen from a cached list of node ids. Content maps each id to a
 * Node and shows a header whose back action finishes the activity. Below the header come a tab per
 * NodePushMode and a lazy list of nodes. One remembered selectedTab state is shared by the tab
 * handler, the tab icon content and NodeListContent, and the list shows only nodes whose stored
 * mode matches that tab. The companion also exposes Java-static helpers that forward to
 * kotlin.lazy.
 */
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
import app.cache.StringCache
import app.ui.common.Header
import cn.cyratia.mew.core.models.NodePushMode
import components.TabSelector
import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node

open class PushSettingsPage
{

    companion object {
        /**
         * Exposes a single shared instance as a static field for Java callers.
         */
        @JvmField
        val INSTANCE = PushSettingsPage()

        @JvmStatic
        @Composable
        fun Content(
            state: StringCache
        )
        {
            // This is null until the LiveData first emits, and it is then treated as an empty
            // list.
            val nodeIds = state.items.observeAsState().value
            // The sequence is lazy, so getNode runs again each time NodeListContent iterates it.
            // Null results are kept here and skipped in the list.
            val nodes = (nodeIds ?: emptyList()).asSequence().map(NodeIdToNodeMapper)
            Column {
                val context = LocalContext.current
                // If the context is not a ComponentActivity, this is null and the back action does
                // nothing.
                val activity = context as? ComponentActivity
                Header(
                    title = "据点推送设置",
                    subtitle = "Notification",
                    onClickBack = ExitActivityAction(activity),
                )
                Spacer(modifier = Modifier.padding(top = 30.dp))
                // Remembered, so the chosen tab survives recomposition. NodePushMode needs at
                // least one value, or first() throws.
                val tabs = remember { NodePushMode.values().toList() }
                val selectedTab = remember { mutableStateOf(tabs.first()) }
                Column(modifier = Modifier.padding(start = 32.dp, end = 32.dp)) {
                    // The tab handler, the icon content and the list all receive the same
                    // selectedTab state.
                    TabSelector(
                        tabs,
                        selectedTab.value,
                        NodePushFilterHandler(selectedTab),
                        content = { KindIconItem(context, selectedTab)(it) }
                    )
                }
                // `this` is the outer Column's scope; the list builder reads selectedTab on each
                // run to filter rows.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    content = NodeListContent(nodes, this, selectedTab, activity, context)
                )
            }
        }

        /**
         * Forwards to kotlin.lazy with the given thread-safety mode.
         */
        @JvmStatic
        fun <T> lazyInit(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> = kotlin.lazy(mode, initializer)

        /**
         * Forwards to kotlin.lazy, which uses its synchronized default mode.
         */
        @JvmStatic
        fun <T> lazyInit(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
    }
}

/**
 * One row per node whose push mode is the selected tab; a node without a known setting counts as
 * the default mode. A row opens the node's push settings.
 */
class NodeListContent(
    private val nodes: Sequence<Node?>,
    private val columnScope: ColumnScope,
    private val selectedTab: MutableState<NodePushMode>,
    private val activity: ComponentActivity?,
    private val context: Context
) : (LazyListScope) -> Unit {
    /**
     * The notification settings are fetched once per build, and each node is checked against the
     * selected tab.
     */
    override fun invoke(scope: LazyListScope) {
        val settings = CoreAccess.core.notifications
        for (node in nodes) {
            if (node == null) continue
            // A node with no stored setting counts as NodePushMode.default, so it is listed only
            // when the default tab is selected.
            if ((settings[node.id]?.mode ?: NodePushMode.default) != selectedTab.value) continue
            // Node ids must be unique in this list, because LazyColumn rejects duplicate item
            // keys.
            scope.item(key = node.id) {
                SettingsButton(onClick = NodeTopicNotificationClickAction(node, activity, context)) {
                    TextRow(node.name)
                }
            }
        }
    }
}
