/*
 * Shows each non-null snackbar message on the fragment's snackbar, and drops the message when no
 * snackbar is available.
 */
package cn.cyratia.mew.ui.node.chat

import kotlinx.coroutines.flow.FlowCollector
import app.profile.SnackbarMessage
import toast.ToastHelper

class ViewModelStateCollector(private val receiver: ObsaRixFragment) :
    FlowCollector<SnackbarMessage?> {
    override suspend fun emit(message: SnackbarMessage?) {
        if (message == null) return
        ToastHelper.snackbarOrNull(this.receiver)?.showMessage(message)
    }
}
