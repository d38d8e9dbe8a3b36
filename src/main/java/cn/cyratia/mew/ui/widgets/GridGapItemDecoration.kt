/*
 * Splits spacing across each row's columns and adds topSpacing above every row but the first. E.g.
 * spanCount 3 and spacing 30 give column 0 left 0 and right 20, and column 1 left 10 and right 10.
 */
package cn.cyratia.mew.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridGapItemDecoration(
  private val spanCount: Int,
  private val topSpacing: Int,
  private val spacing: Int
) : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    val position = parent.getChildAdapterPosition(view)
    val column = position % spanCount
    outRect.left = column * spacing / spanCount
    outRect.right = spacing - (column + 1) * spacing / spanCount
    if (position >= spanCount)
      outRect.top = topSpacing
  }
}
