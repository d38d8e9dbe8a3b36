package settings

import androidx.compose.runtime.Composable

// Restarts Divider when its scope recomposes.
class SettingsSectionLambda(
  @JvmField
  val scope: SettingsRowScope,
  @JvmField
  val changed: Int,
) : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    // Reuses the captured flags with bit 0 set so Divider reruns.
    scope.Divider()
  }
}
