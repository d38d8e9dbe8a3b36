/*
 * A global-position modifier that forwards each set of positioned coordinates to the supplied
 * callback, with no inspector info.
 */
package app.ui.layout

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.OnGloballyPositionedModifier
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo

internal class OnGloballyPositionedElement(
    private val callback: (LayoutCoordinates) -> Unit
) : InspectorValueInfo(
    NoInspectorInfo
), OnGloballyPositionedModifier {
    /**
     * Equality and hash depend on the callback alone, so two elements holding an equal callback
     * compare as the same modifier.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnGloballyPositionedElement) return false

        return callback == other.callback
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        callback.invoke(coordinates)
    }
}
