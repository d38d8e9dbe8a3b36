/*
 * Click action that selects segment index and always returns true, marking the click as handled.
 */
package app.profile

typealias SegmentClickAction = () -> Boolean

fun SegmentClickAction(callbacks: SegmentSelectCallbacks, index: Int): SegmentClickAction = {
    callbacks.onSelect(index)

    true
}
