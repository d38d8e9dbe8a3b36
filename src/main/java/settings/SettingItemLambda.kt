/*
 * Draws the theme mode's describe text as a description row within the caller's settings row
 * scope.
 */
package settings

import android.content.Context
import androidx.compose.runtime.Composable

class SettingItemLambda(private val item: ThemeMode, private val context: Context) {
    @Composable
    operator fun SettingsRowScope.invoke() {
        DescriptionRow(text = item.describe(context))
    }
}
