package app.thought

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Vertical divider along the left edge (1dp line) */
private val CanvasDrawer: DrawScope.() -> Unit = {
    drawLine(
        color = Color(644447656),
        start = Offset.Zero,
        end = Offset(0f, size.height),
        strokeWidth = 1.dp.toPx()
    )
}
