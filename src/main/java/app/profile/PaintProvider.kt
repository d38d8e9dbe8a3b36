/*
 * Each invoke builds a new object chosen by the private ordinal: for ordinal 0, an anti-aliased
 * 1dp stroke Paint; for any other ordinal, an empty RectF.
 */
package app.profile

import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.util.dpToPx

/**
 * The result is typed Any, so callers must cast it to the type their constant produces, and each
 * call allocates a new instance.
 */
class PaintProvider private constructor(private val ordinal: Int) : () -> Any {
    override fun invoke(): Any {
        return when (ordinal) {
            0 -> {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    strokeWidth = dpToPx(1f).toFloat()
                    color = Color.parseColor("#F2F2F2")
                    style = Paint.Style.STROKE
                }
            }
            else -> RectF()
        }
    }

    companion object {
        val BORDER_PAINT_PROVIDER = PaintProvider(0)
        val RECT_PROVIDER = PaintProvider(1)
    }
}
