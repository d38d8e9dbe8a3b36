package app.node.create

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.compose.util.a_2
import l1.n_2
import theme.Theme

object NodeCreateComposables {

    val contentLambda: @Composable () -> Unit = { NodeCreateScreen.NodeCreateContent() }

    /**
     * Wraps the content in the app theme so a preview renders with the theme's styling.
     */
    val previewLambda: @Composable () -> Unit = { Theme.AppTheme(content = contentLambda) }

    /**
     * The RowScope receiver lets this be passed as a button's content slot.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "创建据点",
            modifier = a_2.m(Modifier, 2),
            color = n_2.e,
            fontSize = h2.i_2.l(16),
            fontWeight = m2.i_2.k,
        )
    }
}
