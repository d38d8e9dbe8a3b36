package cn.cyratia.mew.ui.settings

import analytics.Analytics
import android.os.Bundle
import androidx.activity.compose.setContent
import app.check.y
import cn.cyratia.mew.base.BaseComponentActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import hk.a_2
import lj.p1_2
import settings.NotificationSettingsScreen
import theme.AppTheme
import toast.ToastHelper

class NodeTopicNotificationSettingsActivity : BaseComponentActivity() {
    /**
     * Lazy without locking, so the view model must only be read on the main thread. It is first
     * created either by the event collector or by onPause.
     */
    private val viewModel: NodeTopicNotificationSettingsViewModel by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        // The node id from the launching intent is handed to the view model as its parameter.
        val extrasProducer = { p1_2.g(intent.getStringExtra("cn.cyratia.mew.ui.settings.NodeId")) }
        val viewModelStoreOwner = { a_2(viewModelStore, this) }
        y.c(
            this,
            viewModelStoreOwner,
            NodeTopicNotificationSettingsViewModel::class,
            extrasProducer
        )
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
