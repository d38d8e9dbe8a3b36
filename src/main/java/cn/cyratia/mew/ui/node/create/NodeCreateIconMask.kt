/*
 * Compose shape for a four-sided clip. It is drawn in a 375 by 200 box whose bottom edge slopes up
 * from the full-height right corner to height 160 on the left. The path is then scaled to the real
 * size.
 */
package cn.cyratia.mew.ui.node.create

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class NodeCreateIconMask : androidx.compose.ui.graphics.Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        var matrix = android.graphics.Matrix()  //缩放
        // The factors map the 375 by 200 design box onto the actual size. For 750 by 400, both are
        // 2, so the left bottom corner lands at y 320.
        matrix.setScale(size.width / 375, size.height / 200)
        val path = android.graphics.Path()
        path.reset()
        path.moveTo(0f,0f)
        path.lineTo(375f, 0f)
        path.lineTo(375f, 200f)
        path.lineTo(0f, 160f)
        path.lineTo(0f, 0f)
        path.close()
        path.transform(matrix)
        return Outline.Generic(path.asComposePath())
    }

}
