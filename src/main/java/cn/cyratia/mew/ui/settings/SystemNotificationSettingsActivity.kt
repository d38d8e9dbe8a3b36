/*
 * Hosts the system notification settings screen. The view model lives in the activity's view model
 * store, the compose content is drawn edge to edge under the app theme, and each non-null view
 * model event is shown as a toast. Every pause calls save, so changes are sent as the screen
 * leaves the foreground.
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

class SystemNotificationSettingsActivity : BaseComponentActivity() {
    /**
     * The lazy is unsynchronized, and unlike the node screen's view model, this one is created
     * without parameters.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(owner = {
                ViewModelOwner(viewModelStore, this)
            }, clazz = SystemNotificationSettingsViewModel::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AppTheme {
                SystemNotificationSettingsContent(activity = this)
            }
        }
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                if (it != null) {
                    ToastHelper.of(this@SystemNotificationSettingsActivity).showMessage(it)
                }
            }
        }
    }

    override fun onPause() {
        viewModel.save()
        super.onPause()
    }

    companion object
}
