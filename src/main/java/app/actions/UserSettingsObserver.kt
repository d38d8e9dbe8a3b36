/*
 * Posts each received UserSettings to the store's userSettings holder, and does nothing when the
 * store is null.
 */
package app.actions

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.UserSettings

class UserSettingsObserver(private val store: ObjectCache?) : (UserSettings) -> Unit {
    override fun invoke(it: UserSettings) {
        (store?.userSettings)?.postValue(it)
    }
}
