/*
 * Builds the indicator's graphics-layer modifier. When animate is true, scale animates toward
 * state.indicatorScale and the offset toward IndicatorEdgeOffset; otherwise both animate back to 1
 * and 0 dp. IndicatorGraphicsLayer then applies the two values.
 */
package app.profile

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

val IndicatorEdgeOffset = 2.dp

class SegmentedIndicatorModifier(
    private val animate: Boolean,
    private val state: SegmentedControlState,
    private val index: Int
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val scale = animateFloatAsState(if (animate) state.indicatorScale else 1f)
        val indicatorOffset = animateDpAsState(if (animate) IndicatorEdgeOffset else 0.dp)
        return modifier.graphicsLayer(IndicatorGraphicsLayer(index, state, scale, indicatorOffset))
    }
}
