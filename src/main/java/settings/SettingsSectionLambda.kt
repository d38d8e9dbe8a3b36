package settings

import androidx.compose.runtime.Composer

// Restarts Divider when its scope recomposes.
class SettingsSectionLambda(
  @JvmField
  val scope: SettingsRowScope,
  @JvmField
  val changed: Int,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changedFlags: Int) {
    // Reuses the captured flags with bit 0 set so Divider reruns.
    scope.Divider(composer, changed or 1)
  }
}
