package settings

import androidx.activity.J
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.cyratia.mew.R
import theme.AppTheme

object SettingsComposables {
  val ColumnContentLambda: @Composable () -> Unit = {
    Column(modifier = Modifier.J()) {
      SettingsPage()
    }
  }

  /**
   * The theme wraps the column, so ColumnContentLambda renders inside AppTheme.
   */
  val SwitchSettingLambda: @Composable () -> Unit = {
    AppTheme(content = ColumnContentLambda)
  }

  val DisplaySettingRowLambda: @Composable SettingsRowScope.() -> Unit = {
    settingSimpleSubpageElement("显示设置", iconRes = R.drawable.empty_icon)
  }

  val ChatSettingRowLambda: @Composable SettingsRowScope.() -> Unit = {
    settingSimpleSubpageElement("聊天设置", iconRes = R.drawable.empty_icon)
  }

  /**
   * Unlike SwitchSettingLambda, neither AppTheme nor the Column wraps this page.
   */
  val OtherSettingsLambda: @Composable () -> Unit = {
    SettingsPage()
  }
}
