/*
 * Holds a view model and, when invoked as composable content, draws NotificationSettingsScreen for
 * it.
 */
package settings

import androidx.compose.runtime.Composable
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel

internal class TopicSettingsLambda(
  private val model: NodeTopicNotificationSettingsViewModel,
  private val changed: Int
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    NotificationSettingsScreen(model)
  }
}
