/*
 * Keyboard-action callback for Compose text fields that hides the software keyboard and does
 * nothing when the controller is null.
 */
package app.parcel

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

class HideKeyboardAction(
    private val keyboardController: SoftwareKeyboardController?
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
