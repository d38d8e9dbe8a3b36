/*
 * Callback that writes received settings into the cache's userSettings value, and does nothing
 * when store or userSettings is null.
 */
package app.actions

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.UserSettings

class SettingsUpdateHandler(private val store: ObjectCache?) : (UserSettings) -> Unit {
    override fun invoke(settings: UserSettings) {
        store?.userSettings?.value = settings
    }
}
