/*
 * A placeable whose size is fixed at construction and whose placement does nothing, used to report
 * intrinsic sizes as a measurement result.
 */
package app.ui.layout

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal class FixedSizePlaceable(
    width: Int,
    height: Int
) : Placeable() {
    init {
        // Setting measuredSize here gives the placeable its width and height as soon as it is
        // constructed.
        measuredSize = IntSize(width, height)
    }

    /**
     * No alignment lines are reported; every lookup answers Unspecified.
     */
    override fun get(alignmentLine: AlignmentLine): Int = AlignmentLine.Unspecified

    override fun placeAt(
        position: IntOffset,
        zIndex: Float,
        layerBlock: (GraphicsLayerScope.() -> Unit)?
    ) {
        // Do nothing - this is just returned from intrinsics measurement where position is
        // meaningless.
    }
}
