/*
 * Applies the animated scale and edge offset to a segment indicator's graphics layer. The first
 * segment scales about its left edge and shifts right by the offset, and the last segment scales
 * about its right edge and shifts left. Middle segments scale about their centre and do not shift.
 */
package app.profile

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Dp

class IndicatorGraphicsLayer(
    private val index: Int,
    private val state: SegmentedControlState,
    private val scale: State<Float>,
    private val indicatorOffset: State<Dp>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.scaleX = scale.value
        graphicsLayerScope.scaleY = scale.value
        graphicsLayerScope.transformOrigin =
            TransformOrigin(
                when (index) {
                    0 -> 0f
                    // With only one segment, index 0 matches the first branch, so that indicator
                    // gets the first-segment origin and offset.
                    state.segmentCount - 1 -> 1f
                    else -> 0.5f
                }, 0.5f
            )
        graphicsLayerScope.translationX =
            when (index) {
                0 -> with(graphicsLayerScope) { indicatorOffset.value.toPx() }
                state.segmentCount - 1 -> -with(graphicsLayerScope) { indicatorOffset.value.toPx() }
                else -> 0f
            }
    }
}
