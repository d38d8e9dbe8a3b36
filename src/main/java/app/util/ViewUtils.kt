/*
 * Standalone Android view helpers that share no state; the most involved one turns substrings of a
 * text into clickable spans, matched in order.
 */
package app.util

import android.app.ActivityManager
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.ui.widgets.FancyEditText

/**
 * Returns the first to last fully visible positions; LinearLayoutManager reports NO_POSITION (-1)
 * when none are fully visible, giving -1..-1, and any other layout manager throws.
 */
fun RecyclerView.findVisibleRange(): IntRange = when (val lm = layoutManager) {
  is LinearLayoutManager -> IntRange(
    lm.findFirstCompletelyVisibleItemPosition(),
    lm.findLastCompletelyVisibleItemPosition()
  )
  else -> throw IllegalArgumentException("To use this method, RecyclerView must employs a LinearLayoutManager or its subclass")
}

/**
 * Each referenced id is looked up from the root view, so an entry is null when that id is not in
 * the hierarchy.
 */
fun Group.getReferencedViews(): List<View?> = referencedIds.map(rootView::findViewById)

/**
Whether this app's process is in the foreground or visible.
 */
fun isAppForeground(): Boolean {
  val processInfo = ActivityManager.RunningAppProcessInfo()
  // Fills processInfo with this process's state; its importance is then tested against foreground
  // or visible.
  ActivityManager.getMyMemoryState(processInfo)
  return processInfo.importance in setOf(
    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
    ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
  )
}

fun <E> linkifySections(
  text: String,
  vararg linkSections: Pair<E, String>,
  tagClicks: Boolean,
  onClick: (E, View) -> Unit,
): SpannableString {
  val spannable = SpannableString(text)

  // Builds one span per section before any matching; a click optionally sets the view's tag to
  // Unit, then passes the section's first element and the view to onClick.
  val linkSpans = linkSections
    .mapTo(ArrayList(linkSections.size)) { (annotation, _) ->
      object : ClickableSpan() {
        override fun onClick(view: View) {
          if (tagClicks) {
            view.setTag(Unit)
          }
          onClick.invoke(annotation, view)
        }
      }
    }

  // Sections are matched in argument order, each search starting where the last match ended, so
  // for text "a b a" with two "a" sections the spans cover 0..1 and 4..5.
  var searchIndex = 0
  for ((linkSection, linkSpan) in linkSections.zip(linkSpans)) {
    val (_, linkTag) = linkSection
    val startIndex = linkTag.let {
      // Search after the previous link area.
      text.indexOf(linkTag, searchIndex)
    }

    val endIndex = startIndex + linkTag.length
    spannable.setSpan(linkSpan, startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

    searchIndex = endIndex
  }
  return spannable
}

fun FancyEditText.setFocusAction(action: (FancyEditText) -> Unit) {
  onFocusChangeListener = FocusChangeListener(action, this)
}
