package cn.cyratia.mew.ui.settings

import androidx.lifecycle.asFlow
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel : BaseViewModel() {
    /** The signed-in user as the self store holds it; the settings page is only open while signed in. */
    val self: StateFlow<Self> = CoreAccess.getCore().selfStore.selfData.asFlow().filterNotNull()
        .stateIn(coroutineScope, SharingStarted.Eagerly, CoreAccess.getCore().selfStore.getSelf()!!)

}
