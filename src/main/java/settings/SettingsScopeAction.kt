package settings

import androidx.compose.runtime.Composer

/**
 * Empty row content; skips to the end of its group when nothing changed.
 */
object SettingsScopeAction : (SettingsRowScope, Composer, Int) -> Unit {
    override fun invoke(scope: SettingsRowScope, composer: Composer, changed: Int) {
        // Skips only when the masked changed bits equal 16 and the composer is skipping. The row
        // itself draws nothing either way.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }
}
