/*
 * Coroutine exception handler that passes each uncaught exception and its context to the
 * activity's view model onError, called inside a with block on NodeSearchActivity's companion.
 */
package app.nodesearch

import cn.cyratia.mew.ui.node.search.NodeSearchActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class NodeSearchExceptionHandler(val activity: NodeSearchActivity) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        with(NodeSearchActivity) {
            activity.viewModel.onError(context, exception)
        }
    }
}
