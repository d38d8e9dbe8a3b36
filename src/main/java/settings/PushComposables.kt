/*
 * Section title texts for the push settings page.
 */
package settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PushComposables {
  /**
   * This title has 24 dp top padding, where the two titles below have 32 dp. All three are inset
   * 32 dp from the start.
   */
  val PushModeTitleLambda: @Composable () -> Unit = {
    Text(
        text = "推送模式",
        modifier = Modifier.padding(start = 32.dp, top = 24.dp)
    )
  }

  val OtherTitleLambda: @Composable () -> Unit = {
    Text(
        text = "其他设置",
        modifier = Modifier.padding(start = 32.dp, top = 32.dp)
    )
  }

  /**
   * Heads the per-topic customisation section.
   */
  val TopicCustomLambda: @Composable () -> Unit = {
    Text(
        text = "话题定制",
        modifier = Modifier.padding(start = 32.dp, top = 32.dp)
    )
  }
}
