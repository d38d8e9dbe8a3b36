package app.node.create

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.compose.util.a_2
import l1.n_2
import androidx.compose.ui.unit.sp
import theme.AppTheme

object NodeCreateComposables {

    val contentLambda: @Composable () -> Unit = { NodeCreateContent() }

    /**
     * Wraps the content in the app theme so a preview renders with the theme's styling.
     */
    val previewLambda: @Composable () -> Unit = { AppTheme(content = contentLambda) }

    /**
     * The RowScope receiver lets this be passed as a button's content slot.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "创建据点",
            modifier = a_2.m(Modifier, 2),
            color = n_2.e,
            fontSize = 16.sp,
            fontWeight = m2.i_2.k,
        )
    }
}
