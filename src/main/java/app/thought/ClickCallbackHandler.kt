/*
 * Adapts a State-held callback to a View click, reading the latest callback on each click.
 */
package app.thought

import android.view.View
import androidx.compose.runtime.State

class ClickCallbackHandler(
    private val clickCallback: State<(() -> Unit)?>,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        clickCallback.value?.invoke()
    }
}
