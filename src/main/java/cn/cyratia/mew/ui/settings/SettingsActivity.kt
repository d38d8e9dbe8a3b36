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

class SettingsActivity : BaseComponentActivity() {
    /**
     * Lazy without locking, so it must only be read on the main thread. It is created by the first
     * read, in the event collector below.
     */
    private val viewModel: SettingsViewModel by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        val viewModelStoreOwner = { a_2(viewModelStore, this) }
        y.c(
            this,
            viewModelStoreOwner,
            SettingsViewModel::class,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        p0_2.a(window, false)
        setContent {
            AppTheme {
                SettingsContent(activity = this)
            }
        }
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                // Null events are ignored, so only actual messages produce a toast.
                if (it != null) {
                    ToastHelper.of(this@SettingsActivity).show(it)
                }
            }
        }
    }
}
