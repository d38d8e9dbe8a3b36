/*
 * Holds the editable hot flag of the global push mode for the system notification settings screen.
 * Fetching starts a collector that copies each non-null stored UserSettings into hotState, then
 * loads the global push setting through withIOThenMainCached. Saving merges hotState into the
 * current settings and sends an update only when the result differs from them.
 */
package cn.cyratia.mew.ui.settings

import androidx.lifecycle.asFlow
import cn.cyratia.mew.base.BaseStateViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.GlobalPushMode
import cn.cyratia.mew.core.models.UserSettings
import cn.cyratia.mew.core.withIOThenMainCached
import app.actions.GlobalPushSettingLambda
import app.actions.UpdateGlobalPushSettingAction
import app.actions.UserSettingsObserver
import app.actions.SettingsUpdateHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

class SystemNotificationSettingsViewModel : BaseStateViewModel() {

    val userSettingsState = CoreAccess.getCore().p.liveDataOrDefault(DefaultSettingsFactory)
    /**
     * Starts from the default mode's hot value until the first stored settings arrive.
     */
    val hotState = MutableStateFlow(DEFAULT_GLOBAL_PUSH_MODE.hot)

    override suspend fun fetchAllImpl() {
        // Keep the hot toggle in sync with the stored user settings
        coroutineScope.launch {
            CoreAccess.getCore().p.asFlow().filterNotNull().collect(UserSettingsCollector(this@SystemNotificationSettingsViewModel))
        }

        val core = CoreAccess.getCore()
        withIOThenMainCached(core, { GlobalPushSettingLambda()() }, UserSettingsObserver(core))
    }

    // Returns false when nothing changed and nothing was saved
    override suspend fun saveAllImpl(): Boolean {
        val oldUserSettings = userSettingsState.value as UserSettings
        // A null globalPushMode is replaced by the default before hot is applied, so the new
        // settings differ from the old ones even when hot itself is unchanged.
        val newUserSettings = oldUserSettings.copy(globalPushMode = (oldUserSettings.globalPushMode ?: DEFAULT_GLOBAL_PUSH_MODE).copy(hot = hotState.value))
        if (newUserSettings == oldUserSettings) {
            return false
        }

        val core = CoreAccess.getCore()
        withIOThenMainCached(core, { UpdateGlobalPushSettingAction(newUserSettings).run() }, SettingsUpdateHandler(core))

        return true
    }

    companion object {
        val DEFAULT_GLOBAL_PUSH_MODE = GlobalPushMode.createDefault()
    }


}
