/*
 * Each invoke creates a fresh object: a new Path for ordinal 0, otherwise an anti-aliased
 * stroke-style Paint with default width and color.
 */
package app.profile

import android.graphics.Paint
import android.graphics.Path

class StrokePaintProvider private constructor(private val ordinal: Int) : () -> Any {
    override fun invoke(): Any {
        return when (ordinal) {
            0 -> Path()
            else -> Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        }
    }

    companion object {
        val PATH_PROVIDER = StrokePaintProvider(0)
        val PAINT_PROVIDER = StrokePaintProvider(1)
    }
}
