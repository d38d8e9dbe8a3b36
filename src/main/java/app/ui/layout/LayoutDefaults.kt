/*
 * Shared defaults: a no-op graphics layer block and default-constructed constraints.
 */
package app.ui.layout

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Constraints

internal object LayoutDefaults {
    val EmptyBlock: GraphicsLayerScope.() -> Unit = {}

    val zeroConstraints = Constraints()
}
