/*
 * Draws a 1dp line in a fixed color down the left edge of the draw area, from the top-left corner
 * to the full height.
 */
package app.thought

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

object CanvasDividerDrawer : (DrawScope) -> Unit {
    override fun invoke(drawnScope: DrawScope) {
        drawnScope.apply {
            drawLine(
                Color(0x26697DA8),
                Offset.Zero,
                Offset(
                    0f,
                    size.height
                ),
                strokeWidth = 1.dp.toPx()
            )
        }
    }
}
