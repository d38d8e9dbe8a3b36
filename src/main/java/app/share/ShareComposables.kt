/*
 * Holds composable lambdas for a dialog button whose content is the close label in SecondaryStyle.
 */
package app.share

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.profile.SecondaryStyle

object ShareComposables {
    /**
     * closeLabel is read only when this lambda runs, after both properties exist.
     */
    val dialogButton: @Composable RowScope.() -> Unit = {
        ProvideTextStyle(SecondaryStyle, content = closeLabel)
    }

    val closeLabel = @Composable {
        Text(text = "关闭")
    }
}
