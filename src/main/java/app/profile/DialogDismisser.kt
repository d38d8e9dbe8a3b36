/*
 * Shows or dismisses a dialog by toggling a caller-owned Boolean state.
 */
package app.profile

import androidx.compose.runtime.MutableState

class DialogDismisser(val visibleState: MutableState<Boolean>) : Dismissible {
    fun show() {
        visibleState.value = true
    }

    override fun dismiss() {
        visibleState.value = false
    }
}
