/*
 * Builds a pointer-input modifier during composition. A SuspendingPointerInputFilter is remembered
 * per density and returned as the modifier, while a LaunchedEffect runs the block against it.
 */
package app.pointer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration

internal class PointerInputModifierFactory(

        private val args: Array<out Any?>,

        private val block: suspend PointerInputScope.() -> Unit

) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {

        val density = LocalDensity.current
        val viewConfiguration = LocalViewConfiguration.current


        // Keyed only on density, so a new view configuration alone keeps the old filter.
        val filter = remember(density) {
            SuspendingPointerInputFilter(viewConfiguration, density)
        }

        // A change to the filter or to any arg cancels the running block and starts it again.
        LaunchedEffect(filter, *args) {
            pointerInputContinuation(filter, block)
        }

        return filter

    }
}
