/*
 * Gives Compose a clip or border shape that is a hexagon with rounded corners. The outline is
 * drawn as six straight edges joined by cubic curves in a fixed box, then scaled separately on
 * each axis to fill whatever size the layout asks for.
 */
package cn.cyratia.mew.ui.node.invite

import android.graphics.Matrix
import android.graphics.Path
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class HexagonNodeIconShape: Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The path is drawn in a 118 x 128 box and scaled to the given size
        val matrix = Matrix()
        val scaleX = size.width / 118f
        val scaleY = size.height / 128f
        // Width and height are scaled independently, so a size that is not 118:128 stretches the
        // hexagon; for a 59 x 64 size both factors are 0.5, and the point (118, 43.95) lands at
        // (59, 21.975).
        matrix.postScale(scaleX, scaleY)

        val path = Path().apply {
            reset()
            moveTo(46.98f, 3.2f)
            cubicTo(54.42f, -1.07f, 63.58f, -1.07f, 71.02f, 3.2f)
            lineTo(105.98f, 23.25f)
            cubicTo(113.42f, 27.52f, 118.0f, 35.41f, 118.0f, 43.95f)
            lineTo(118.0f, 84.05f)
            cubicTo(118.0f, 92.59f, 113.42f, 100.48f, 105.98f, 104.75f)
            lineTo(71.02f, 124.8f)
            cubicTo(63.58f, 129.07f, 54.42f, 129.07f, 46.98f, 124.8f)
            lineTo(12.02f, 104.75f)
            cubicTo(4.58f, 100.48f, 0.0f, 92.59f, 0.0f, 84.05f)
            lineTo(0.0f, 43.95f)
            cubicTo(0.0f, 35.41f, 4.58f, 27.52f, 12.02f, 23.25f)
            lineTo(46.98f, 3.2f)
            close()
        }

        path.transform(matrix)

        return Outline.Generic(path = path.asComposePath())
    }
}
