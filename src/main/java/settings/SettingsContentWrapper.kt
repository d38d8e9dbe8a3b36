/*
 * Exposes SettingsContent as a composable function object that renders it as is.
 */
package settings

import androidx.compose.runtime.Composable

class SettingsContentWrapper(
    val flags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsContent()
    }
}
