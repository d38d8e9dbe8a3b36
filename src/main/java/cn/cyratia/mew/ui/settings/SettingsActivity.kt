/*
 * Hosts the main settings screen. The activity obtains SettingsViewModel in its own view model
 * store, draws the compose settings content edge to edge under the app theme, and turns each
 * non-null event from the view model into a toast. Unlike the other settings activities, it saves
 * nothing when paused.
 */
package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.activity.compose.setContent
import cn.cyratia.mew.base.BaseComponentActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import theme.AppTheme
import toast.ToastHelper

class SettingsActivity : BaseComponentActivity() {
    val viewModel: SettingsViewModel by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        val viewModelStoreOwner = { ViewModelOwner(viewModelStore, this) }
        getViewModel(owner = viewModelStoreOwner, clazz = SettingsViewModel::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning off decor fitting lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AppTheme {
                SettingsContent(activity = this)
            }
        }
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                if (it != null) {
                    ToastHelper.of(this@SettingsActivity).showMessage(it)
                }
            }
        }
    }
}
