/*
 * Hosts the do-not-disturb screen and renders DoNotDisturbSettingsContent in AppTheme. While the
 * lifecycle allows, it shows each non-null event from DndViewModel as a toast. On every pause it
 * has the view model save the edits.
 */
package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import cn.cyratia.mew.base.BaseComponentActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme
import toast.ToastHelper

class DoNotDisturbSettingsActivity: BaseComponentActivity() {
  companion object {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
    AppTheme {
    DoNotDisturbSettingsContent(this@DoNotDisturbSettingsActivity)
  }
}
  launchInLifecycleRepeatOn(this) {viewModel.eventFlow.collect{if (it!=null)ToastHelper.of(this@DoNotDisturbSettingsActivity).showMessage(it)}}
  }

  val viewModel: DndViewModel by viewModel()
  protected override fun onPause() {
    // Persist the edited settings when the screen leaves the foreground
    viewModel.save()
    super.onPause()
  }
}
