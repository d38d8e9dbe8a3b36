/*
 * Draws a thin divider under each visible RecyclerView row except the last. getItemOffsets
 * reserves mLineHeight pixels below each item and sets the paint's colour and stroke width. onDraw
 * then strokes a horizontal line, centred in that gap, from the left padding plus the offset to
 * the right padding.
 */
package cn.cyratia.mew.common

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.R
import app.util.dpToPx
import com.blankj.utilcode.util.ColorUtils

class RVLineDecoration(offset: Int = 0) :
    RecyclerView.ItemDecoration() {

    private val rightOffset: Int = 0

    private val mLeftOffset = offset

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Kept as an Int, because it also sets the pixel height of the gap in getItemOffsets.
     */
    private val mLineHeight = dpToPx(0.5f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        outRect.bottom = mLineHeight
        // The paint is set up here, during layout, before onDraw uses it.
        mPaint.color = ColorUtils.getColor(R.color.colorLine)
        mPaint.strokeWidth = mLineHeight.toFloat()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Stops before the last attached child, so no line is drawn below it; with 0 or 1 child,
        // nothing is drawn.
        for (index in 0 until childCount - 1) {
            val child = parent.getChildAt(index)
            val left = parent.paddingLeft + mLeftOffset
            // Centres the stroke in the gap: with bottom 100 and height 2, the line is at y 101. A
            // height of 1 gives 1/2 = 0, so it is at 100.
            val top = (child.bottom + mLineHeight / 2).toFloat()
            val right = parent.width - parent.paddingRight - rightOffset
            c.drawLine(left.toFloat(), top, right.toFloat(), top, mPaint)
        }
    }

}
