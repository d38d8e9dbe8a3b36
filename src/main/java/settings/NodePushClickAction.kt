/*
 * Click handler that logs a push-settings analytics event, then starts the node notification
 * settings screen from the held context.
 */
package settings

import analytics.trackEvent
import android.content.Context
import android.content.Intent
import cn.cyratia.mew.ui.settings.NodeNotificationSettingsActivity

class NodePushClickAction(
  @JvmField
  val context: Context,
) : Function0<Unit> {
  override operator fun invoke() {
    trackEvent("setting_push_nodepush_click")
    context.startActivity(Intent(context, NodeNotificationSettingsActivity::class.java))
  }
}
