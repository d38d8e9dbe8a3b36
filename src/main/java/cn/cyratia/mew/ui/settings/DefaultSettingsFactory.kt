/*
 * Supplies default user settings, used as the fallback factory for liveDataOrDefault.
 */
package cn.cyratia.mew.ui.settings

import cn.cyratia.mew.core.models.UserSettings

object DefaultSettingsFactory : () -> UserSettings {
    override fun invoke(): UserSettings {
        return UserSettings.createDefault()
    }

}
