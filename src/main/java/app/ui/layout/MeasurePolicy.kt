/*
 * Defines a layout's measure policy: one abstract measure step, plus default intrinsic size
 * queries built on it. Each default wraps every child in a DefaultIntrinsicMeasurable for one
 * min/max and width/height mode. It runs measure inside an IntrinsicsMeasureScope with constraints
 * that carry only the given size, and reads the matching side of the result. An implementation may
 * override any of the four queries to answer without going through measure.
 */
package app.ui.layout

import androidx.compose.ui.layout.DefaultIntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.IntrinsicMinMax
import androidx.compose.ui.layout.IntrinsicWidthHeight
import androidx.compose.ui.layout.IntrinsicsMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.util.fastMap

fun interface MeasurePolicy {
    /**
     * Measures the layout.
     *
     * @param measurables [List] of [Measurable], each corresponding to one child.
     * @param constraints measurement constraints.
     *
     * @return the [MeasureResult] of this layout.
     */
    fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult

    /**
     * The width argument goes in as maxHeight, so children report their minimum width at that
     * height; e.g. 100 gives Constraints(maxHeight = 100), and the result's width is returned.
     */
    fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int = IntrinsicsMeasureScope(this, layoutDirection).measure(
        measurables.fastMap {
            DefaultIntrinsicMeasurable(
                it,
                IntrinsicMinMax.Min,
                IntrinsicWidthHeight.Width
            )
        },
        Constraints(maxHeight = width)
    ).width

    /**
     * Minimum height mode: the height argument goes in as maxWidth, and the result's height is
     * returned.
     */
    fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int = IntrinsicsMeasureScope(this, layoutDirection).measure(
        measurables.fastMap {
            DefaultIntrinsicMeasurable(
                it,
                IntrinsicMinMax.Min,
                IntrinsicWidthHeight.Height
            )
        },
        Constraints(maxWidth = height)
    ).height

    /**
     * Maximum width mode: children report their max intrinsic width at maxHeight equal to height,
     * and the result's width is the answer.
     */
    fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int
    ): Int = IntrinsicsMeasureScope(this, layoutDirection).measure(
        measurables.fastMap {
            DefaultIntrinsicMeasurable(
                it,
                IntrinsicMinMax.Max,
                IntrinsicWidthHeight.Width
            )
        },
        Constraints(maxHeight = height)
    ).width

    /**
     * Maximum height mode: the width goes in as maxWidth, and the measured result's height is
     * returned.
     */
    fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int
    ): Int = IntrinsicsMeasureScope(this, layoutDirection).measure(
        measurables.fastMap {
            DefaultIntrinsicMeasurable(
                it,
                IntrinsicMinMax.Max,
                IntrinsicWidthHeight.Height
            )
        },
        Constraints(maxWidth = width)
    ).height
}
