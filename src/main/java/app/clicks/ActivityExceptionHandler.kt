/*
 * Catches uncaught coroutine exceptions for an activity. Each one is logged, and every one except
 * a cancellation shows an error snackbar on the activity. It is keyed as the
 * CoroutineExceptionHandler element of its context.
 */
package app.clicks

import cn.cyratia.mew.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import socket.NetworkException
import toast.ToastHelper

class ActivityExceptionHandler(val activity: BaseActivity<*>) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * Logging comes before the cancellation check, so cancelled jobs are still logged but never
     * show a snackbar.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.e(exception)
        if (exception is CancellationException) return
        when (exception) {
            is NetworkException -> ToastHelper.snackbar(activity).showError("", 1500)
            else -> ToastHelper.snackbar(activity).showError("", 1500)
        }
    }
}
