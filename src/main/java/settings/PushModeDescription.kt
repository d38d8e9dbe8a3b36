/*
 * Draws the push mode's description inside a settings row, converting getDescription's result to a
 * plain string first.
 */
package settings

import android.content.Context
import androidx.compose.runtime.Composable
import cn.cyratia.mew.core.models.NodePushMode

class PushModeDescription(private val mode: NodePushMode, private val context: Context) {
    @Composable
    operator fun SettingsRowScope.invoke() {
        DescriptionRow(text = mode.getDescription(context).toString())
    }
}
