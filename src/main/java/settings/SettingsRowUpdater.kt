/*
 * Composable callable that draws the host scope's IconResRow using seed.
 */
package settings

import androidx.compose.runtime.Composable

private class SettingsRowUpdater(private val host: SettingsRowScope, private val seed: Int, private val changed: Int) {
    @Composable
    operator fun invoke() {
        host.IconResRow(seed)
    }
}
