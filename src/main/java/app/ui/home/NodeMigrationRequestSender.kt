/*
 * Sends a node migration request and emits a success snackbar event on the view model's channel
 * only after the send returns without throwing; exceptions other than NetworkException reach the
 * caller.
 */
package app.ui.home

import app.profile.SnackbarMessage
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.network.api.ApplicantApi
import cn.cyratia.mew.ui.home.MainViewModel
import socket.NetworkException
import socket.Service

internal class NodeMigrationRequestSender(
  private val request: ApplicantApi.NodeMigrationRequest,
  private val model: MainViewModel
) {
  suspend operator fun invoke(): Unit {
    try {
      Service.applicantApi.sendNodeMigrationRequest(request)
      model.eventChannel.emit(SnackbarMessage.createSuccess("发起据点招募成功"))
    } catch (err: NetworkException) {
      // Network errors end the request silently.
    }
  }
}
