/*
 * Wraps a modifier so that invoking this object composes drawTypingDots with it.
 */
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ComposableUpdateLambda(private val modifier: Modifier) {
    @Composable
    operator fun invoke() {
        drawTypingDots(modifier)
    }
}
