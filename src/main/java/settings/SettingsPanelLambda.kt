/*
 * Composable function object that holds a row scope, an icon painter and two modifiers, and draws
 * that scope's IconRow when invoked.
 */
package settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

// Restarts IconRow with the captured arguments when its scope recomposes.
class SettingsPanelLambda(
    @JvmField
    val scope: SettingsRowScope,
    @JvmField
    val icon: Painter,
    @JvmField
    val modifier: Modifier,
    @JvmField
    val secondModifier: Modifier,
    @JvmField
    val changed: Int,
    @JvmField
    val defaults: Int,
) : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    // The two modifiers are passed in the order they were captured.
    scope.IconRow(icon, modifier, secondModifier)
  }
}
