/*
 * Adapts a Boolean callback into resuming a suspended coroutine; the Boolean itself is discarded.
 */
package cn.cyratia.mew.ui.user

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BooleanContinuationResumer(private val continuation: Continuation<Unit>) :
        (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        continuation.resume(Unit)
    }
}
