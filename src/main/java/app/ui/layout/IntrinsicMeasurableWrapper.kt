/*
 * Adapts an intrinsic measurable into a measurable, so a measure policy can be run to answer
 * intrinsic size queries. Measuring asks the wrapped child for one intrinsic dimension, chosen by
 * the two modes, and returns a fixed-size placeable of that size. The other intrinsic calls and
 * parentData pass straight through to the child.
 */
package app.ui.layout

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * A [Measurable] whose [measure] returns a [FixedSizePlaceable] sized by the intrinsic
 * measurement of [measurable] selected by [minMaxMode] and [widthHeightMode].
 */
internal class IntrinsicMeasurableWrapper(
    private val measurable: IntrinsicMeasurable,
    private val minMaxMode: IntrinsicMinMax,
    private val widthHeightMode: IntrinsicWidthHeight
) : Measurable {
    override fun measure(constraints: Constraints): Placeable {
        // In width mode the height to query at is read from constraints.maxHeight, and that same
        // value becomes the placeable's height.
        if (widthHeightMode == IntrinsicWidthHeight.Width) {
            val width = if (minMaxMode == IntrinsicMinMax.Max) {
                measurable.maxIntrinsicWidth(constraints.maxHeight)
            } else {
                measurable.minIntrinsicWidth(constraints.maxHeight)
            }
            return FixedSizePlaceable(
                width,
                constraints.maxHeight
            )
        } else {
            // Height mode mirrors this; e.g. maxWidth 200 and a child max intrinsic height of 48
            // yield a 200 by 48 placeable.
            val height = if (minMaxMode == IntrinsicMinMax.Max) {
                measurable.maxIntrinsicHeight(constraints.maxWidth)
            } else {
                measurable.minIntrinsicHeight(constraints.maxWidth)
            }
            return FixedSizePlaceable(
                constraints.maxWidth,
                height
            )
        }
    }

    override fun minIntrinsicWidth(height: Int): Int = measurable.minIntrinsicWidth(height)

    override fun minIntrinsicHeight(width: Int): Int = measurable.minIntrinsicHeight(width)

    override fun maxIntrinsicWidth(height: Int): Int = measurable.maxIntrinsicWidth(height)

    override fun maxIntrinsicHeight(width: Int): Int = measurable.maxIntrinsicHeight(width)

    /**
     * Passing parentData through keeps layout data set on the child visible to the policy during
     * intrinsic measurement.
     */
    override val parentData: Any? get() = measurable.parentData
}
