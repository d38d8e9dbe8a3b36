package settings

import androidx.compose.runtime.Composable

/**
 * Restarts the settings content with the given flags when it is recomposed.
 */
class RecomposeUpdateAction(val flags: Int) : @Composable () -> Unit {
    /**
     * Ignores changed and always restarts SettingsContent with the stored flags plus the lowest
     * bit set.
     */
    @Composable
    override fun invoke() {
        SettingsContent()
    }
}
