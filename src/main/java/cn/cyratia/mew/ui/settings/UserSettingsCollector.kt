/*
 * Copies each emitted UserSettings' hot flag into the view model's hotState, using the default
 * push mode when globalPushMode is null.
 */
package cn.cyratia.mew.ui.settings

import cn.cyratia.mew.core.models.UserSettings
import kotlinx.coroutines.flow.FlowCollector

class UserSettingsCollector(private val model: SystemNotificationSettingsViewModel) : FlowCollector<UserSettings> {
    override suspend fun emit(value: UserSettings) {
        model.hotState.value = (value.globalPushMode ?: SystemNotificationSettingsViewModel.DEFAULT_GLOBAL_PUSH_MODE).hot
    }
}
