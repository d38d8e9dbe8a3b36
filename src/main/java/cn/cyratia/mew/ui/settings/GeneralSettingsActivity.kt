/*
 * Hosts the general settings screen by passing SettingsComposables.SwitchSettingLambda to
 * setContent as its whole composable content.
 */
package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import cn.cyratia.mew.base.BaseComponentActivity
import settings.SettingsComposables

class GeneralSettingsActivity:BaseComponentActivity(){
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent(content = SettingsComposables.SwitchSettingLambda)
  }
}
