/*
 * Gives view models one coroutine scope tied to viewModelScope, in which uncaught failures become
 * error snackbar events on a shared flow. The scope is built on first use from viewModelScope's
 * context, the constructor context and a handler that calls onError. runIO, runMain and launch
 * start work in that scope, and the LiveMap and LiveData helpers collect into StateFlows there. So
 * all of this work is cancelled together when the ViewModel is cleared.
 */
package cn.cyratia.mew.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clicks.toStateFlow
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.profile.SnackbarMessage
import app.routing.LiveMap
import socket.NetworkException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class BaseViewModel(context: CoroutineContext = EmptyCoroutineContext) : ViewModel(),
    LifecycleObserver {

    /**
     * With no replay and one extra buffer slot, tryEmit succeeds while the buffer has room; if it
     * is already full, the message is dropped.
     */
    val eventChannel: MutableSharedFlow<SnackbarMessage> by lazy { MutableSharedFlow(extraBufferCapacity = 1) }
    val eventFlow: SharedFlow<SnackbarMessage> = eventChannel.asSharedFlow()

    // Errors thrown inside the scope are routed to onError
    val coroutineScope: CoroutineScope by lazy {
        // The handler is added last, so it replaces any handler passed in through context. The Job
        // comes from viewModelScope, which ties this scope's children to the ViewModel's life.
        CoroutineScope(
            viewModelScope.coroutineContext + context +
                CoroutineExceptionHandler { ctx, throwable -> onError(ctx, throwable) }
        )
    }

    /**
     * Watches the LiveMap entry for key; defaultValue supplies the StateFlow's value until the
     * source emits.
     */
    fun <T : R, R> LiveMap<T>.stateFlowOrDefault(
        key: String,
        defaultValue: () -> R,
    ): StateFlow<R> = this.observe(key).toStateFlow(coroutineScope, defaultValue)

    fun <T : R, R> LiveData<T>.liveDataOrDefault(defaultValue: () -> R): StateFlow<R> {
        return this.toStateFlow(coroutineScope, defaultValue)
    }

    /**
     * Reached only for exceptions that escape coroutines started in coroutineScope; every
     * throwable is logged before it is classified.
     */
    fun onError(context: CoroutineContext, throwable: Throwable) {
        LogUtils.e(throwable)
        when (throwable) {
            is CancellationException -> {
                // cancellation is not reported
            }
            is NetworkException -> {
                // The Boolean from tryEmit is ignored, so a message that finds the buffer full is
                // lost.
                eventChannel.tryEmit(SnackbarMessage.createError(""))
            }
            else -> {
                eventChannel.tryEmit(SnackbarMessage.createError(""))
            }
        }
    }

    fun runIO(block: suspend CoroutineScope.() -> Unit) {
        coroutineScope.launch(Dispatchers.IO) {
            block()
        }
    }

    /**
     * Unlike runIO and runMain, returns the Job, so callers can cancel or join it; it runs on the
     * scope's default dispatcher.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) = coroutineScope.launch(block = block)

    fun runMain(block: suspend CoroutineScope.() -> Unit) {
        coroutineScope.launch(Dispatchers.Main) {
            block()
        }
    }
}
