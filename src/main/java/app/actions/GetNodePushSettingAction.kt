/*
 * Fetches one node's push settings from the setting API and returns them.
 */
package app.actions

import socket.Service

class GetNodePushSettingAction(private val nodeId: String) {
    suspend fun run() = Service.settingApi().getNodePushSettings(nodeId)
}
