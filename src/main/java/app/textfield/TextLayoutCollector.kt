/*
 * Adds the controller's current layout result, read from controller.a.f, to the given list and
 * returns true. If that result is null, the list is left unchanged and false is returned.
 */
package app.textfield

import androidx.compose.foundation.text.TextController
import text.TextLayoutResult

class TextLayoutCollector(
    @JvmField val controller: TextController
) : (MutableList<TextLayoutResult>) -> Boolean {

    override fun invoke(textLayoutResults: MutableList<TextLayoutResult>): Boolean {
        val layoutResult = controller.a.f
        return if (layoutResult != null) {
            textLayoutResults.add(layoutResult)
            true
        } else {
            false
        }
    }
}
