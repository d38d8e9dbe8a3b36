package settings

import androidx.compose.runtime.Composer

// Restarts Spacer when its scope recomposes.
class SettingsGroupLambda(
  @JvmField
  val scope: SettingsRowScope,
  @JvmField
  val changed: Int,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changedFlags: Int) {
    // Reuses the captured flags with bit 0 set so Spacer reruns.
    scope.Spacer(composer, changed or 1)
  }
}
