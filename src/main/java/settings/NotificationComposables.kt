package settings

import androidx.activity.J
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cache.Cache
import cn.cyratia.mew.core.CoreAccess
import theme.AppTheme
import util.prepend

object NotificationComposables {
  val ColumnContentLambda: @Composable () -> Unit = {
    Column(modifier = Modifier.J()) {
      // Reads the shared cache through CoreAccess each time this lambda runs.
      PushSettingsPage(CoreAccess.instance().cache)
    }
  }

  val SwitchContentLambda: @Composable () -> Unit = {
    AppTheme(content = ColumnContentLambda)
  }

  /**
   * Builds its own Cache seeded with 14 ids (4 listed plus 10 repeats) instead of the shared one.
   */
  val TopicListLambda: @Composable () -> Unit = {
    val cache = Cache()
    // "1".."4" followed by ten more "4" entries
    val items: List<String> = listOf(
        "1",
        "2",
        "3",
        "4"
    ) + (1..10).map { "4" }
    cache.prepend(items)
    PushSettingsPage(cache)
  }
}
