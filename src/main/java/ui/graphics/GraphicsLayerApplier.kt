/*
 * Copies a LayerState onto a GraphicsLayerScope, treating NaN as unset: each field goes through
 * its own scope call only when it is not NaN.
 */
package ui.graphics

import androidx.compose.ui.graphics.GraphicsLayerScope
import layer.LayerState
import ui.compose.util.packFloatPair

class GraphicsLayerApplier(val layerState: LayerState) :
    Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        layerState.apply {
            // Pivot and scale are sent as pairs. If either half is set, the NaN half falls back to
            // .5f for pivot or 1f for scale; for example, pivotX 0f with a NaN pivotY passes 0f
            // and .5f to packFloatPair.
            if (!pivotX.isNaN() || !pivotY.isNaN()) {
                scope.g0(packFloatPair(if (pivotX.isNaN()) .5f else pivotX, if (pivotY.isNaN()) .5f else pivotY))
            }
            if (!rotationX.isNaN()) {
                scope.o(rotationX)
            }
            if (!rotationY.isNaN()) {
                scope.d(rotationY)
            }
            if (!rotationZ.isNaN()) {
                scope.f(rotationZ)
            }
            if (!translationX.isNaN()) {
                scope.k(translationX)
            }
            if (!translationY.isNaN()) {
                scope.g(translationY)
            }
            if (!translationZ.isNaN()) {
                scope.r(translationZ)
            }
            if (!scaleX.isNaN() || !scaleY.isNaN()) {
                scope.j(if (scaleX.isNaN()) 1f else scaleX)
                scope.h(if (scaleY.isNaN()) 1f else scaleY)
            }
            if (!alpha.isNaN()) {
                scope.b(alpha)
            }
        }
    }
}
