/*
 * Hosts the given composable inside ReusableContentHost, whose active flag is read from the state
 * each time it composes.
 */
package app.ui.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableContentHost
import androidx.compose.runtime.State

internal class ContentWrapper(
    private val state: State<Boolean>,
    private val content: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        ReusableContentHost(state.value) {
            content()
        }
    }
}
