package listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import cn.cyratia.mew.ui.widgets.FancyEditText

/**
 * Click listener of the merged form (target, context, mode). Mode 4: a tap on a FancyEditText
 * focuses its text input and opens the soft keyboard for it.
 */
class FancyEditTextClickListener(
    private val target: Any,
    private val context: Context,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            4 -> {
                val editText = (target as FancyEditText).editText
                editText.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
