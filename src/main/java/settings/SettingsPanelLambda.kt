package settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Restarts IconRow with the captured arguments when its scope recomposes.
class SettingsPanelLambda(
    @JvmField
    val scope: SettingsRowScope,
    @JvmField
    val icon: o1.a_2,
    @JvmField
    val modifier: Modifier,
    @JvmField
    val secondModifier: Modifier,
    @JvmField
    val changed: Int,
    @JvmField
    val defaults: Int,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changedFlags: Int) {
    // Bit 0 forces IconRow to run instead of skipping; the captured flags are reused, not
    // changedFlags.
    scope.IconRow(icon, modifier, secondModifier, composer, changed or 1, defaults)
  }
}
