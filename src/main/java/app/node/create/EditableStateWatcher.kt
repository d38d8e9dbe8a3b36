/*
 * Copies the text field's content into the Compose string state after every edit, so anything
 * reading the state sees the current text.
 */
package app.node.create

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

class EditableStateWatcher(
    private val state: MutableState<String>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        state.value = s.toString()
    }
}
