/*
 * Runs the view model's full fetch and records the outcome in its state. On failure it logs the
 * error and emits an error snackbar event, then hands the result to the callback.
 */
package app.clicks

import cn.cyratia.mew.base.BaseStateViewModel
import com.blankj.utilcode.util.LogUtils
import app.profile.SnackbarMessage
import app.util2.LoadState

suspend fun BaseStateViewModel.fetchAllCoroutine(callback: (result: Result<Unit>) -> Unit) {
    val state = LoadState.LOADING
    val result = runCatching { fetchAllImpl() }
    if (result.isSuccess) {
        // The state changes only if it still equals LOADING; any other current state is left
        // alone.
        _state.compareAndSet(state, LoadState.SUCCESS)
    }
    val error = result.exceptionOrNull()
    if (error != null) {
        LogUtils.e(error)
        _state.compareAndSet(state, LoadState.FAILURE)
        eventChannel.emit(SnackbarMessage.createError(""))
    }
    // Called last, after the state update and, on failure, after emit has returned.
    callback(result)
}
