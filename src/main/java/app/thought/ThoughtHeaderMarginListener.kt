/*
 * Sizes a header view once, on its first attach to a window: height 30 dp and bottom margin 5 dp.
 * Detach is ignored.
 */
package app.thought

import android.view.View
import android.view.ViewGroup
import app.util.dpToPx

class ThoughtHeaderMarginListener(
    private val view: View
): View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Unregisters from the view given to the constructor, so later re-attaches keep the size
        // it sets.
        this.view.removeOnAttachStateChangeListener(this)
        // The cast throws if the attached view's layout params are not MarginLayoutParams.
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = dpToPx(30F)
        layoutParams.bottomMargin = dpToPx(5F)
        // Assigning the params back makes the view request a new layout with the new size.
        view.layoutParams = layoutParams
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
