package app.parcel

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.textfield.KeyboardActionScope

class KeyboardDoneAction(private val focusManager: SoftwareKeyboardController?) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Does nothing when no keyboard controller was supplied.
        focusManager?.a()
    }
}
