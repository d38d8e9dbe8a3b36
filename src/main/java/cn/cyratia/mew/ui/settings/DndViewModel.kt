/*
 * Backs the do-not-disturb screen through three editable state flows: the push-mode timeframe,
 * begin and end. fetchAllImpl fills them from the stored user settings and starts a settings
 * fetch. saveAllImpl rebuilds a settings object from the flows and sends an update only when the
 * result differs from the stored one. Whenever the stored settings lack a push mode or time frame,
 * the companion defaults fill the gap.
 */
package cn.cyratia.mew.ui.settings

import androidx.lifecycle.asFlow
import app.actions.GlobalPushSettingLambda
import app.actions.SettingsUpdateHandler
import app.actions.UpdateGlobalPushSettingAction
import app.actions.UserSettingsObserver
import cn.cyratia.mew.base.BaseStateViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.GlobalPushMode
import cn.cyratia.mew.core.models.TimeFrame
import cn.cyratia.mew.core.models.UserSettings
import cn.cyratia.mew.core.models.toLocal
import cn.cyratia.mew.core.withIOThenMainCached
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class DndViewModel: BaseStateViewModel() {
  companion object {
    private val defaultTimeFrame = TimeFrame.createDefault()
    private val defaultGlobalPushMode = GlobalPushMode.createDefault()
  }
  override suspend fun fetchAllImpl() {
    // Mirror the stored settings into the editable state
    coroutineScope.launch {
    // The collection runs in its own launched coroutine because collect keeps suspending, and
    // fetchAllImpl still has to reach the fetch below; filterNotNull skips emissions that carry no
    // settings.
    CoreAccess.core.userSettings.asFlow().filterNotNull().collect {
    globalPushModeLive.value = (it.globalPushMode ?: defaultGlobalPushMode).timeframe
    val localTimeFrame = (it.timeFrame ?: defaultTimeFrame).toLocal()
    beginLive.value = localTimeFrame.begin
    endLive.value = localTimeFrame.end
  }}
    val core = CoreAccess.core
    withIOThenMainCached(core, { GlobalPushSettingLambda()() }, UserSettingsObserver(core))
  }
  override suspend fun saveAllImpl(): Boolean {
    val oldSettings = settingsFlow.value
    val newSettings = oldSettings.copy(
      globalPushMode = (oldSettings.globalPushMode ?: defaultGlobalPushMode).copy(
        timeframe = globalPushModeLive.value
      ),
      timeFrame = TimeFrame(
        begin = beginLive.value,
        end = endLive.value
      ),
    )
    // When nothing was edited, the copy equals the old settings, so this returns false and never
    // dispatches UpdateGlobalPushSettingAction.
    return when {
    oldSettings == newSettings -> false
      else -> {
      val core = CoreAccess.core
      withIOThenMainCached(core, { UpdateGlobalPushSettingAction(newSettings).run() }, SettingsUpdateHandler(core))
      true
    }
  }
  }
  private val settingsFlow = CoreAccess.core.userSettings.liveDataOrDefault { UserSettings.createDefault() }
  val globalPushModeLive = MutableStateFlow(defaultGlobalPushMode.timeframe)
  val beginLive = MutableStateFlow(defaultTimeFrame.begin)
  val endLive = MutableStateFlow(defaultTimeFrame.end)
}
