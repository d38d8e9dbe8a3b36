/*
 * A one-shot attach listener that, when a view attaches, sets its height to 30 dp and its bottom
 * margin to 5 dp.
 */
package app.thought

import android.view.View
import android.view.ViewGroup
import app.util.dpToPx

class ViewMarginAttachListener(val attach_v: View): View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Removes itself from attach_v, so it runs once only if it was registered on attach_v.
        attach_v.removeOnAttachStateChangeListener(this)
        // Throws if the view's layout params are not margin params.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = dpToPx(30f)
        layoutParams.bottomMargin = dpToPx(5f)
        // Assigning the params back makes the view apply the new size.
        view.layoutParams = layoutParams
    }

    override fun onViewDetachedFromWindow(view: View) = Unit

}
