/*
 * Holds the observable state of a segmented control and turns pointer gestures into segment
 * selections. Each gesture picks the segment under the first touch. If that is the segment the
 * indicator already marks, dragging reports each other segment the pointer moves onto; otherwise,
 * releasing inside the touched cell reports that cell. selectedIndex marks the pressed segment
 * during a gesture and returns to -1 when the gesture ends.
 */
package app.profile

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput

typealias SegmentSelectCallbacks = SegmentedControlState

class SegmentedControlState {
    var segmentCount by mutableStateOf(0)
    var indicatorIndex by mutableStateOf(0)

    internal var onSelect by mutableStateOf<(Int) -> Unit>(NoopIndexListener.DEFAULT)
    internal var selectedIndex by mutableStateOf(-1)
    internal var indicatorScale by mutableStateOf(1f)

    internal val inputModifier: Modifier = Modifier.pointerInput(segmentCount) {
        // Integer width of one segment, computed once when the block starts from the current size
        // and segmentCount.
        val indicatorWidth = size.width / segmentCount
        forEachGesture {
            awaitPointerEventScope {
                awaitPointerLoop(
                    indicatorWidth,
                    this@pointerInput
                )
            }
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * Maps x to a segment by its share of the width. With a width of 300 px and 3 segments, x =
     * 250 gives 2.5, which truncates to 2; points outside the control clamp to 0 or segmentCount -
     * 1.
     */
    private fun indexForPointer(pointerInputScope: PointerInputScope, dragEvent: PointerInputChange) =
        (dragEvent.position.x / pointerInputScope.size.width * segmentCount)
            .toInt()
            .coerceIn(0, segmentCount - 1)

    private suspend fun AwaitPointerEventScope.awaitPointerLoop(
        indicatorWidth: Int,
        pointerInputScope: PointerInputScope
    ) {
        val down = awaitFirstDown(requireUnconsumed = true)
        setSelectedIndex(indexForPointer(pointerInputScope, down))
        // The mode is fixed at touch-down, so the gesture stays a drag or a tap even when the
        // pointer later crosses other segments.
        val starterIsSelected = selectedIndex == indicatorIndex
        // With indicatorWidth 100 and selectedIndex 2, cellRect spans x from 200 to 300 over the
        // full height.
        val cellX = selectedIndex * indicatorWidth.toFloat()
        val cellRect = Rect(
            left = cellX, top = 0f,
            right = indicatorWidth + cellX,
            bottom = size.height.toFloat()
        )

        if (starterIsSelected) {
            drag(down.id) { dragEvent ->
                setSelectedIndex(indexForPointer(pointerInputScope, dragEvent))
                // Calls are not deduplicated: every drag event over a segment other than
                // indicatorIndex calls onSelect again.
                if (selectedIndex != indicatorIndex) onSelect(selectedIndex)
            }
            setSelectedIndex(-1)
        } else {
            val releaseEvent = awaitReleaseInside(cellRect)
            if (releaseEvent != null) {
                onSelect(selectedIndex)
            }
            setSelectedIndex(-1)
        }
    }

    /**
     * Used as the default value of onSelect, so the callback can be invoked before a real listener
     * is set.
     */
    internal class NoopIndexListener : (Int) -> Unit {
        override fun invoke(index: Int) {
            // no op
        }

        companion object {
            val DEFAULT = NoopIndexListener()
        }
    }
}

/**
 * Waits for every pointer to go up and returns the up change, or null once a pointer is consumed
 * or leaves bounds.
 */
internal suspend fun AwaitPointerEventScope.awaitReleaseInside(bounds: Rect): PointerInputChange? {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // Only the first change is returned, even when several pointers lift in the same event.
        if (event.changes.all { it.changedToUp() }) return event.changes[0]
        if (event.changes.any { it.isConsumed || !bounds.contains(it.position) }) return null
        // Reads the Final pass of the same event, so a change consumed by another handler after
        // the Main pass also ends the wait with null.
        val finalPass = awaitPointerEvent(PointerEventPass.Final)
        if (finalPass.changes.any { it.isConsumed }) return null
    }
}
