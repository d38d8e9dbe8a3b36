/*
 * A subcompose slot reuse policy that never reuses: no two slots are compatible and the retained
 * slot set is emptied.
 */
package app.ui.layout

import androidx.compose.ui.layout.SubcomposeSlotReusePolicy
import androidx.compose.ui.layout.SubcomposeSlotReusePolicy.SlotIdsSet

internal object NoSlotReusePolicy : SubcomposeSlotReusePolicy {
    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean = false

    override fun getSlotsToRetain(slotIds: SlotIdsSet) {
        slotIds.clear()
    }
}
