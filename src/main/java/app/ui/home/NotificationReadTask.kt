package app.ui.home

import app.actions.AckNotificationAction
import app.actions.IgnoreResultLambda
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.withIOThenMain
import cn.cyratia.mew.ui.home.MainViewModel
import socket.NetworkException

class NotificationReadTask(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        try {
            // A null or empty list skips the call.
            viewModel.notifications.value?.firstOrNull()?.let {
                withIOThenMain(AckNotificationAction(it.id), IgnoreResultLambda)
            }
        } catch (e: NetworkException) {
            // Ignored
        }
    }
}
