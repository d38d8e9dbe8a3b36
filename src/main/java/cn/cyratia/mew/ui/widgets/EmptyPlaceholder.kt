/*
 * Placeholder view that inflates an image-and-text layout into itself. It shows either a preset
 * PlaceholderType, applied through the type setter, or a text and icon passed to show. Both show
 * and hide only change visibility.
 */
package cn.cyratia.mew.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.cyratia.mew.R
import app.profile.PlaceholderType

class EmptyPlaceholder : FrameLayout {
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, -1) {
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyPlaceholder)
    val inflated = LayoutInflater.from(context).inflate(R.layout.v_empty_placeholder,this, true)
    imageView = inflated.findViewById<AppCompatImageView>(R.id.iv_image)!!
    textView = inflated.findViewById<AppCompatTextView>(R.id.tv_text)!!
    val index = typedArray.getInteger(2,0)
    // Attribute index 2 is matched against enum ordinals, and any unmatched value falls back to
    // CUSTOM. The assignment runs the setter, so the views must already be found above.
    type = PlaceholderType.values().firstOrNull { it.ordinal == index} ?: PlaceholderType.CUSTOM
    typedArray.recycle()
  }

  /** Shows the placeholder with the given text and image. */
  fun show(text: String, iconRes: Int) {
    textView.text = text
    imageView.setImageResource(iconRes)
    visibility = VISIBLE
  }

  fun hide() {
    visibility = GONE
  }

  val imageView: AppCompatImageView
  val textView: AppCompatTextView
  var type: PlaceholderType = PlaceholderType.CUSTOM
    set(value) {
      field = value
      // A type with no iconRes keeps whatever image is already shown.
      value.iconRes?.let { imageView.setImageResource(it) }
      textView.text = value.label
    }
}
