/*
 * On its first window attach, gives an item view a 30 dp height and a 5 dp bottom margin, then
 * stops listening.
 */
package app.thought

import android.view.View
import android.view.ViewGroup
import app.util.dpToPx

class ThoughtItemMarginListener(
    private val view: View
): View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Removing itself from the constructor's view makes the resize run once per registration.
        this.view.removeOnAttachStateChangeListener(this)
        // Fails with a cast error unless the parent layout supplies MarginLayoutParams.
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = dpToPx(30F)
        layoutParams.bottomMargin = dpToPx(5F)
        // Setting layoutParams again triggers a relayout so the new size takes effect.
        view.layoutParams = layoutParams
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
