package app.actions

import socket.Service

/**
 * Fetches the global push setting on every call; nothing is cached here.
 */
class GlobalPushSettingLambda {
    suspend operator fun invoke(): GlobalSetting =
        Service.settingApi.getGlobalPushSetting()
}
