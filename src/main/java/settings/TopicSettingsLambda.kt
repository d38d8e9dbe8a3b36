package settings

import androidx.compose.runtime.Composer
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsViewModel

internal class TopicSettingsLambda(
  private val model: NodeTopicNotificationSettingsViewModel,
  private val changed: Int
) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, changedFlags: Int) {
    // Re-runs the screen with the captured model and flags, forcing the lowest bit set.
    NodeTopicNotificationSettingsScreen(model, composer, changed or 1)
  }
}
