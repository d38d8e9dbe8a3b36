package node.my.ui

import cn.cyratia.mew.ui.node.my.NodeMyFragment
import com.blankj.utilcode.util.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.CancellationException
import socket.NetworkException
import toast.ToastHelper

class NodeMyErrorHandler(val fragment: NodeMyFragment) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Every exception goes to LogUtils.e first. Cancellation then shows nothing, network failures show
     * 网络错误 and anything else 未知错误, each for 1500 ms, with no toast when getToaster returns null.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogUtils.e(exception)
        if (exception !is CancellationException) when (exception) {
            is NetworkException -> ToastHelper.snackbarOrNull(fragment)
                ?.showError("网络错误", 1500L)
            else -> ToastHelper.snackbarOrNull(fragment)?.showError("未知错误", 1500L)
        }
    }
}
