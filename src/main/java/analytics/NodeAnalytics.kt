package analytics

import android.app.Activity
import android.os.SystemClock

/** Events of the node screen's bottom tabs. */
sealed class NodeAnalyticsEvent {
    class TabChange(val nodeId: String, val position: Int) : NodeAnalyticsEvent()
}

/**
 * Records which bottom tab of a node is showing and, when the screen is left, how long the node
 * was open.
 */
class NodeAnalytics(val activity: Activity) {
    fun track(event: NodeAnalyticsEvent) {
        when (event) {
            is NodeAnalyticsEvent.TabChange -> {
                if (Tracker.nodeId != event.nodeId) {
                    Tracker.nodeId = event.nodeId
                    Tracker.enteredAt = SystemClock.elapsedRealtime()
                }
                Tracker.tab = event.position
                Analytics.track("node_tab_show", "node", "tab_${event.position}", mapOf("node_id" to event.nodeId))
            }
        }
    }

    fun leave(tab: Int) {
        val duration = SystemClock.elapsedRealtime() - Tracker.enteredAt
        Analytics.track("node_leave", "node", "tab_$tab", mapOf("node_id" to Tracker.nodeId, "duration" to duration))
        Tracker.nodeId = null
    }

    object Tracker {
        var nodeId: String? = null
        var enteredAt = 0L
        var tab = 0

        fun currentTab() = tab
    }
}
