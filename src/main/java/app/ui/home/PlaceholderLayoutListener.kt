/*
 * Listener that, on the view's first attach, stretches the placeholder to full width and a height
 * of 400 dp converted to pixels.
 */
package app.ui.home

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder

class PlaceholderLayoutListener(
  private val view: View,
  private val placeholder: EmptyPlaceholder
) : View.OnAttachStateChangeListener {
  override fun onViewAttachedToWindow(v: View) {
    // Removing itself first makes the resize run once, even if the view is attached again later.
    this.view.removeOnAttachStateChangeListener(this)

    placeholder.layoutParams = placeholder.layoutParams.apply {
      width = ViewGroup.LayoutParams.MATCH_PARENT
      height = SizeUtils.dp2px(400F)
    }
  }

  override fun onViewDetachedFromWindow(v: View) {}
}
