/*
 * Catches uncaught coroutine exceptions for a fragment. It logs each one and, unless it is a
 * cancellation, shows an error snackbar when the fragment can supply one. It is keyed as the
 * CoroutineExceptionHandler element.
 */
package app.clicks

import cn.cyratia.mew.base.BaseFragment
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import socket.NetworkException
import toast.ToastHelper

class FragmentExceptionHandler(val fragment: BaseFragment<*>) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.e(exception)
        if (exception is CancellationException) return
        // When snackbarOrNull returns null the safe call skips the message, so the exception is
        // only logged.
        when (exception) {
            is NetworkException -> ToastHelper.snackbarOrNull(fragment)?.showError("", 1500)
            else -> ToastHelper.snackbarOrNull(fragment)?.showError("", 1500)
        }
    }
}
