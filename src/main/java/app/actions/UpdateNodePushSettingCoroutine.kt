/*
 * Sends a node's push setting to the setting API's updateNodePushSettings and returns its result.
 */
package app.actions

import cn.cyratia.mew.core.models.NodePushSetting
import socket.Service

suspend fun updateNodePushSettings(nodeId: String, setting: NodePushSetting) =
    Service.settingApi.updateNodePushSettings(nodeId, setting)
