/*
 * Adds a coroutine exception handler to a context and sends each uncaught exception, with its
 * context, to the fragment view model's onError.
 */
package app.thought

import cn.cyratia.mew.ui.thought.ThoughtListFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Setting the element key to CoroutineExceptionHandler lets coroutines find this handler in their
 * context.
 */
class ThoughtListExceptionHandler(val fragment: ThoughtListFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        fragment.viewModel.onError(context, exception)
    }
}
