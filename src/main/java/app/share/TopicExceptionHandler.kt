/*
 * Sends uncaught coroutine exceptions, with the failing coroutine's context, to the fragment's
 * view model onError; its CoroutineExceptionHandler key lets it sit in a coroutine context.
 */
package app.share

import cn.cyratia.mew.ui.share.ShareToTopicDialogFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class TopicExceptionHandler(private val fragment: ShareToTopicDialogFragment) :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        fragment.viewModel.value.onError(context, exception)
    }
}
