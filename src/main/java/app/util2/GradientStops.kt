/*
 * Holds DEFAULT_INDEX 0; its initializer, which runs on first access to the object, builds a
 * two-stop vertical gradient brush.
 */
package app.util2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Brush

object GradientStops {
    const val DEFAULT_INDEX = 0

    init {
        arrayOf(
            Pair(0.0f, Color(0xB2FAFAFA)),
            Pair(1.0f, Color(0xFFFAFAFA)),
        ).let {
            Brush.verticalGradient(*it)
        }
    }
}
