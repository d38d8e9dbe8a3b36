/*
 * Mirrors a text field into a Compose string state. Only afterTextChanged acts; the other two
 * callbacks are deliberately empty.
 */
package app.node.create

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

class EditableValueWatcher(
    private val state: MutableState<String>,
) : TextWatcher {
    override fun beforeTextChanged(
        text: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // A null Editable is stored as the text "null".
        state.value = editable.toString()
    }
}
