/*
 * Sends every uncaught coroutine exception, cancellations included, straight to the view model's
 * onError with its context; nothing is logged or filtered here.
 */
package app.clicks

import cn.cyratia.mew.base.BaseViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ViewModelExceptionHandler(val viewModel: BaseViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.onError(context, exception)
    }
}
