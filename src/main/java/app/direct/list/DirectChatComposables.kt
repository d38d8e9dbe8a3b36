/*
 * Holds a composable lambda for an AnimatedVisibilityScope that renders Placeholder with
 * PlaceholderType.DIRECT, ready to pass as animated content.
 */
package app.direct.list

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import app.profile.Placeholder
import app.profile.PlaceholderType

internal object DirectChatComposables {

  @OptIn(ExperimentalAnimationApi::class)
  val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Placeholder(PlaceholderType.DIRECT)
  }
}
