package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import app.check.y
import cn.cyratia.mew.base.BaseComponentActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import hk.a_2
import theme.AppTheme
import toast.ToastHelper
import v3.p0_2

class SystemNotificationSettingsActivity : BaseComponentActivity() {
    /**
     * Unlocked lazy with no extras, so the view model gets no launch parameters and must only be
     * read on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        y.c(
            this,
            {
                a_2(viewModelStore, this)
            },
            SystemNotificationSettingsViewModel::class,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        p0_2.a(window, false)
        setContent {
            AppTheme {
                SystemNotificationSettingsContent(activity = this)
            }
        }
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                // A null emission carries no message and shows nothing.
                if (it != null) {
                    ToastHelper.of(this@SystemNotificationSettingsActivity).show(it)
                }
            }
        }
    }

    /**
     * Saves on every pause, before the base class pauses, so changes persist even if the activity
     * never resumes.
     */
    override fun onPause() {
        viewModel.save()
        super.onPause()
    }

    companion object
}
