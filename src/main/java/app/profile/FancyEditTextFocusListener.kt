package app.profile

import android.view.View
import android.view.animation.Animation
import cn.cyratia.mew.ui.widgets.FancyEditText

/** Tells beforeEditTextFocusChanged, then animates the field's label and focus line when its text input gains or loses focus. */
class FancyEditTextFocusListener(
    private val field: FancyEditText,
    private val blurAnimation: Animation,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        field.beforeEditTextFocusChanged?.invoke(field.editText, hasFocus)
        FancyEditText.animateFocusChange(field, hasFocus, blurAnimation)
    }
}
