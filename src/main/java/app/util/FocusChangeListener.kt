package app.util

import android.view.View

/** Runs the action with the field each time it gains focus. */
class FocusChangeListener<V : View>(
    private val action: (V) -> Unit,
    private val field: V,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) action(field)
    }
}
