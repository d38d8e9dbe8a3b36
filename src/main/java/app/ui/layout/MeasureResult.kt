package app.ui.layout

import androidx.compose.ui.layout.AlignmentLine

/**
 * Output of one measure pass; children are placed later via placeChildren.
 */
interface MeasureResult {
    /**
     * Measured size of the layout.
     */
    val width: Int
    val height: Int

    /**
     * A map of [AlignmentLine]s to their associated positions.
     */
    val alignmentLines: Map<AlignmentLine, Int>

    /**
     * Places the children of this layout.
     */
    fun placeChildren()
}
