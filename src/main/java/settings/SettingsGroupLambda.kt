package settings

import androidx.compose.runtime.Composable

// Restarts Spacer when its scope recomposes.
class SettingsGroupLambda(
  @JvmField
  val scope: SettingsRowScope,
  @JvmField
  val changed: Int,
) : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    // Reuses the captured flags with bit 0 set so Spacer reruns.
    scope.Spacer()
  }
}
