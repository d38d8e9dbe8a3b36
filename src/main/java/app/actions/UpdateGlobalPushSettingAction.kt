/*
 * Passes user settings to the global push update call and returns its result.
 */
package app.actions

import cn.cyratia.mew.core.models.UserSettings
import socket.Service

class UpdateGlobalPushSettingAction(private val settings: UserSettings) {
    suspend fun run() = Service.settingApi().updateGlobalPushSettings(settings)
}
