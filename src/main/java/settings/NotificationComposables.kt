/*
 * Composable lambdas for the push settings page, each of which renders PushSettingsPage.Content.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.systemBarsPadding
import app.cache.StringCache
import cn.cyratia.mew.core.CoreAccess
import theme.AppTheme

object NotificationComposables {
  val ColumnContentLambda: @Composable () -> Unit = {
    Column(modifier = Modifier.systemBarsPadding()) {
      // Node ids come from the shared CoreAccess instance.
      PushSettingsPage.Content(CoreAccess.instance().nodeIds)
    }
  }

  /**
   * Wraps the padded column in AppTheme so the page content gets the app theme.
   */
  val SwitchContentLambda: @Composable () -> Unit = {
    AppTheme(content = ColumnContentLambda)
  }

  /**
   * Feeds a local cache instead of core data. It holds fourteen strings, inserted at position 0,
   * so the page renders without a live node list.
   */
  val TopicListLambda: @Composable () -> Unit = {
    val cache = StringCache()
    // "1".."4" followed by ten more "4" entries
    val items: List<String> = listOf(
        "1",
        "2",
        "3",
        "4"
    ) + (1..10).map { "4" }
    cache.insertAll(items, 0)
    PushSettingsPage.Content(cache)
  }
}
