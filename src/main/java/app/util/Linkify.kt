package app.util

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan

/**
 * linkifySections with the click handed only the section's annotation; without underline, each
 * link's range also gets a style that clears the underline the click span draws.
 */
fun <E> linkify(
  text: String,
  vararg linkSections: Pair<E, String>,
  underline: Boolean,
  onClick: (E) -> Unit,
): SpannableString {
  val spannable = linkifySections(text, *linkSections, tagClicks = false) { annotation, _ -> onClick(annotation) }
  if (!underline) {
    for (span in spannable.getSpans(0, spannable.length, ClickableSpan::class.java)) {
      val noUnderline = object : CharacterStyle() {
        override fun updateDrawState(paint: TextPaint) {
          paint.isUnderlineText = false
        }
      }
      spannable.setSpan(noUnderline, spannable.getSpanStart(span), spannable.getSpanEnd(span), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
  }
  return spannable
}
