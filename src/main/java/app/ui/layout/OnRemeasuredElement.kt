/*
 * A remeasure modifier that calls the supplied callback only when the reported size differs from
 * the last one delivered; equality and hash depend on the callback alone.
 */
package app.ui.layout

import androidx.compose.ui.layout.OnRemeasuredModifier
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.IntSize

internal class OnRemeasuredElement(
    private val callback: (IntSize) -> Unit
) : InspectorValueInfo(
    NoInspectorInfo
), OnRemeasuredModifier {
    private var lastSize = IntSize(Int.MIN_VALUE, Int.MIN_VALUE) // Unset value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnRemeasuredElement) return false

        return callback == other.callback
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun onRemeasured(size: IntSize) {
        // Starting from MIN_VALUE lets a first report of a real size reach the callback; an
        // unchanged size afterwards is dropped.
        if (lastSize != size) {
            callback(size)
            lastSize = size
        }
    }
}
