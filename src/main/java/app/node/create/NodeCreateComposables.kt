/*
 * Holds reusable composable lambdas for the node-creation screen: its content, a themed preview of
 * that content, and the label for a row-scoped button.
 */
package app.node.create

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

object NodeCreateComposables {

    val contentLambda: @Composable () -> Unit = { NodeCreateContent() }

    /**
     * contentLambda is passed as the theme's content, so the preview draws the same content
     * wrapped in AppTheme.
     */
    val previewLambda: @Composable () -> Unit = { AppTheme(content = contentLambda) }

    /**
     * The receiver is RowScope, so this lambda can only be used as the content of a row-scoped
     * slot such as a button's.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "创建据点",
            modifier = Modifier.padding(2.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}
