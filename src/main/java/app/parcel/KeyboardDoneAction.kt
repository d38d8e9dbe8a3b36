/*
 * A keyboard action handler that hides the software keyboard; it ignores the scope and does
 * nothing when the controller is null.
 */
package app.parcel

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.text.KeyboardActionScope

class KeyboardDoneAction(private val focusManager: SoftwareKeyboardController?) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager?.hide()
    }
}
