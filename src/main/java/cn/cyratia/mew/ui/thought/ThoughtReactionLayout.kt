/*
 * Lays out reactions in one horizontal row, sorted with ReactionComparator, ending in a combined
 * more item when they don't all fit. Setting reactions calls showReactions, which fills pooled
 * ThoughtReactionView children. After layout it measures the row against the width saved in
 * onSizeChanged and retries with fewer slots while the row overflows. onLayout places children
 * left to right, centred vertically, gap apart.
 */
package cn.cyratia.mew.ui.thought

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Reaction
import comparators.ReactionComparator
import app.util.dp
import format.formatCount
import java.util.ArrayList

class ThoughtReactionLayout(context: Context, attrs: AttributeSet?) :
  FrameLayout(context, attrs, -1) {
  private val gap by lazy { 4F.dp }
  private var layoutHeight = 0
  private var layoutWidth = 0
  var reactions = emptyList<Reaction>()
    set(value) {
      field = value.sortedWith(ReactionComparator)
      showReactions(field, 4)
    }
  /**
   * Pool reused across calls; it only grows, so it always holds at least as many views as the row
   * needs.
   */
  private val reactionViews = ArrayList<ThoughtReactionView>()
  var stamps = emptyList<String>()

  fun setOnClickMoreListener(listener: ((View) -> Unit)?) {
    onClickMore = listener
  }

  fun setOnClickReactionListener(listener: ((View, Reaction) -> Unit)?) {
    onReactionClick = listener
  }

  var onReactionClick: ((View, Reaction) -> Unit)? = null
  var onClickMore: ((View) -> Unit)? = null

  /**
   * i is the slot count: with more reactions than slots, the first i - 1 are shown and the rest
   * fold into one more item, e.g. 6 reactions with i = 4 show 3 plus a more item covering 3.
   * coerceAtLeast keeps i of 0 or 1 valid, leaving only the more item.
   */
  private fun showReactions(
    list: List<Reaction>,
    i: Int
  ) {
    removeAllViews()
    val shortReactions = if (list.size > i) {
      list.subList(0, (i - 1).coerceAtLeast(0))
    } else list

    val more = if (list.size > i) {
      list.subList((i - 1).coerceAtLeast(0), list.size)
    } else emptyList()
    val hasMore = more.isNotEmpty()
    val shortStamps = shortReactions.map { it.stamp }
    // Stamps folded into the more item; empty when everything fits.
    stamps = more.map { it.stamp }

    val requiredCount = shortReactions.size + if (hasMore) {
      1
    } else 0
    if (requiredCount > reactionViews.size) {
      val diff = requiredCount - reactionViews.size
      for (i in 1..diff) {
        val reactionView = ThoughtReactionView(context)
        reactionView.layoutParams = LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
        )
        reactionViews.add(reactionView)
      }
    }

    shortReactions.indices.forEach {
      val reactionView = reactionViews[it]
      reactionView.reaction = list[it]
      reactionView.root.setOnClickListener { _: View -> onReactionClick?.invoke(reactionView, list[it]) }

      addView(reactionView)
    }

    if (hasMore) {
      // The more item shows the summed count of the folded reactions and takes the highlighted
      // colours when any of them is marked me.
      val remainingCount = more.sumOf { it.count }
      val me = more.isNotEmpty() && more.any { it.me }

      // The pool is at least requiredCount long, so its last view never overlaps the short
      // reactions at indices below shortReactions.size.
      val reactionView = reactionViews.last()
      reactionView.apply {
        reaction = null
        icon.setImageResource(R.drawable.ic_thought_reaction_more)
        icon.scaleType = ImageView.ScaleType.CENTER

        countText.text = formatCount(remainingCount)
        countText.setTextColor(
          if (me) {
            Color.WHITE
          } else {
            ThoughtReactionView.defaultTextColor
          }
        )

        shapeView.setBackgroundColor(
          if (me) {
            ThoughtReactionView.getColor(type)
          } else {
            ThoughtReactionView.defaultBackgroundColor
          }
        )
        root.setOnClickListener {
          onClickMore?.invoke(reactionView)
        }
      }

      addView(reactionView)
    }

    requestLayout()

    // Once measured, drop reactions into the "more" item until everything fits.
    post {
      val width = children.map { child: View ->
        child.measuredWidth
      }.sum() + (childCount - 1) * gap

      // Overflow within the last child's width plus one gap drops one slot, larger overflow drops
      // two, e.g. 30px over with a 40px last child and 8px gap gives i - 1. Each retry lowers i
      // and stops once i is 1 or less.
      if (width > layoutWidth && i > 1) {
        val more = if (width - layoutWidth <= children.last().measuredWidth + gap) {
          i - 1
        } else {
          i - 2
        }

        showReactions(list, more)
      }
    }
  }

  /**
   * Ignores the bounds passed in and centres children within the height saved by onSizeChanged.
   */
  override fun onLayout(
    changed: Boolean,
    l: Int,
    t: Int,
    r: Int,
    b: Int
  ) {
    var currentLeft = 0
    children.forEach { child ->
      val top = (layoutHeight - child.measuredHeight) / 2
      child.layout(
        currentLeft,
        top,
        currentLeft + child.measuredWidth,
        (child.measuredHeight + layoutHeight) / 2
      )

      currentLeft += child.measuredWidth + gap
    }
  }

  override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
    super.onSizeChanged(width, height, oldWidth, oldHeight)

    // Saved for onLayout and for the overflow check posted by showReactions.
    layoutWidth = width
    layoutHeight = height
  }
}
