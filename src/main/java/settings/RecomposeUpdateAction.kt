package settings

import androidx.compose.runtime.Composer
import screens.SettingsContent

/**
 * Restarts the settings content with the given flags when it is recomposed.
 */
class RecomposeUpdateAction(val flags: Int) : (Composer, Int) -> Unit {
    /**
     * Ignores changed and always restarts SettingsContent with the stored flags plus the lowest
     * bit set.
     */
    override fun invoke(composer: Composer, changed: Int) {
        SettingsContent(composer, flags or 0x1)
    }
}
