/*
 * Hosts the display settings screen by passing SettingsPreviews2.toggleLambda to setContent as its
 * whole composable content.
 */
package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import cn.cyratia.mew.base.BaseComponentActivity
import settings.SettingsPreviews2

class DisplaySettingsActivity: BaseComponentActivity() {
  companion object {}
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent(content = SettingsPreviews2.toggleLambda)
  }
}
