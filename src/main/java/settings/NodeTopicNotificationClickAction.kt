/*
 * Click handler for choosing one node in the push settings. It logs the choice with the node id,
 * then opens that node's topic notification settings.
 */
package settings

import analytics.trackEvent
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsActivity

class NodeTopicNotificationClickAction(
  @JvmField
  val node: Node,
  @JvmField
  val activity: ComponentActivity?,
  @JvmField
  val context: Context,
) : Function0<Unit> {
  override operator fun invoke() {
    trackEvent("setting_nodepush_node_choose", value = node.id)
    // The event is still logged when the activity is null, but no screen opens in that case.
    activity?.let {
      val intent = Intent(context, NodeTopicNotificationSettingsActivity::class.java)
      // The receiving screen reads the node id under this extra key.
      intent.putExtra("cn.cyratia.mew.ui.settings.NodeId", node.id)
      it.startActivity(intent)
    }
  }
}
