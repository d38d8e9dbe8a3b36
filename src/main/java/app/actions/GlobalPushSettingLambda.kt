/*
 * Fetches the user's global push settings from Service.settingApi when invoked.
 */
package app.actions

import cn.cyratia.mew.core.models.UserSettings
import socket.Service

class GlobalPushSettingLambda {
    suspend operator fun invoke(): UserSettings =
        Service.settingApi.getGlobalPushSetting()
}
