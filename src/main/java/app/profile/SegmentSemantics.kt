/*
 * Builds the accessibility semantics for one segment: its selected state, a button role, a click
 * action that selects its index, and a state description.
 */
package app.profile

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription

typealias SegmentSemantics = (SemanticsPropertyReceiver) -> Unit

fun SegmentSemantics(
    selected: Boolean,
    callbacks: SegmentSelectCallbacks,
    index: Int
): SegmentSemantics {
    return {
        it.selected = selected
        it.role = Role.Button
        it.onClick(action = SegmentClickAction(callbacks, index))

        // These fixed English strings are what accessibility services read as the segment's state.
        val selectedString = if (selected) "Selected" else "Not selected"

        it.stateDescription = selectedString
    }
}
