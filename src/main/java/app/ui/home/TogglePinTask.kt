package app.ui.home

import app.actions.NodeReadUpdateAction
import app.actions.PinNodeLambda
import app.profile.SnackbarMessage
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMain
import cn.cyratia.mew.ui.home.MainViewModel
import java.util.Date
import socket.NetworkException

class TogglePinTask(
    private val viewModel: MainViewModel,
    private val nodeId: String,
    private val pinned: Boolean,
) {
    suspend operator fun invoke() {
        try {
            // Pinning records the current time and unpinning stores null, before any network call.
            viewModel.pinnedStore.setPinned(nodeId, if (pinned) Date() else null)
            withIOThenMain(
                PinNodeLambda(nodeId, pinned),
                NodeReadUpdateAction(nodeId, pinned)
            )
            // Reached only when the request finishes without a NetworkException.
            viewModel.eventChannel.emit(
                SnackbarMessage.createSuccess(
                    if (pinned) "" else "取消置顶成功"
                )
            )
        } catch (e: NetworkException) {
            // The local pinned entry is cleared before the error snackbar is emitted.
            viewModel.pinnedStore.clearPinned(nodeId)
            viewModel.eventChannel.emit(SnackbarMessage.createError(if (pinned) "" else ""))
        }
    }
}
