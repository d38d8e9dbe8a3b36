/*
 * Adapts a no-argument callback into resuming a suspended coroutine with Unit.
 */
package cn.cyratia.mew.ui.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ContinuationResumer(private val continuation: Continuation<Unit>) : () -> Unit {

    override fun invoke() {
        continuation.resume(Unit)
    }
}
