package app.pointer

import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilter
import kotlinx.coroutines.CoroutineScope

/**
 * Runs block with filter as its receiver, in the caller's coroutine, until block returns.
 */
internal suspend fun CoroutineScope.pointerInputContinuation(
        filter: SuspendingPointerInputFilter,
        block: suspend PointerInputScope.() -> Unit) {
    // hand the effect's scope to the filter before running the block
    filter.T(this);
    block(filter)
}
