package cn.cyratia.mew.ui.settings

import analytics.Analytics
import android.os.Bundle
import androidx.activity.compose.setContent
import cn.cyratia.mew.base.BaseComponentActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import settings.NotificationSettingsScreen
import theme.AppTheme
import toast.ToastHelper

class NodeTopicNotificationSettingsActivity : BaseComponentActivity() {
    /**
     * Lazy without locking, so the view model must only be read on the main thread. It is first
     * created either by the event collector or by onPause.
     */
    val viewModel: NodeTopicNotificationSettingsViewModel by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        // The node id from the launching intent is handed to the view model as its parameter.
        val extrasProducer = { parametersOf(intent.getStringExtra("cn.cyratia.mew.ui.settings.NodeId")) }
        val viewModelStoreOwner = { ViewModelOwner(viewModelStore, this) }
        getViewModel(owner = viewModelStoreOwner, clazz = NodeTopicNotificationSettingsViewModel::class, parameters = extrasProducer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                NodeTopicNotificationContent(activity = this)
            }
        }
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                // Null events are skipped, so only real messages show a toast.
                if (it != null) {
                    ToastHelper.of(this@NodeTopicNotificationSettingsActivity).show(it)
                }
            }
        }
    }

    /**
     * Saves and logs on every pause, not just the final exit, so settings survive if the process
     * is killed after going to the background.
     */
    override fun onPause() {
        viewModel.save()
        Analytics.logEvent(
            "setting_nodepush_quit",
            label = viewModel.analyticsLabel,
            properties = NotificationSettingsScreen.buildAnalyticsProperties(viewModel)
        )
        super.onPause()
    }

    companion object
}
