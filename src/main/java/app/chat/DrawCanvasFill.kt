/*
 * Draw callback that fills a circle with one fixed color, using drawCircle's default radius and
 * center for the scope's size.
 */
package app.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

private object DrawCanvasFill : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawCircle(color = Color(0xFF697DA8))
    }
}
