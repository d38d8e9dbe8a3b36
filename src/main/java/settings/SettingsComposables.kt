/*
 * Composable lambdas for the general settings screen and its subpage rows.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.systemBarsPadding
import cn.cyratia.mew.R
import theme.AppTheme

object SettingsComposables {
  val ColumnContentLambda: @Composable () -> Unit = {
    Column(modifier = Modifier.systemBarsPadding()) {
      GeneralSettings()
    }
  }

  /**
   * Applies AppTheme around the padded column, so GeneralSettings is themed and kept clear of the
   * system bars.
   */
  val SwitchSettingLambda: @Composable () -> Unit = {
    AppTheme(content = ColumnContentLambda)
  }

  /**
   * The display and chat rows share the same empty_icon drawable and differ only in their label.
   */
  val DisplaySettingRowLambda: @Composable SettingsRowScope.() -> Unit = {
    SettingSimpleSubpageElement("显示设置", iconRes = R.drawable.empty_icon)
  }

  val ChatSettingRowLambda: @Composable SettingsRowScope.() -> Unit = {
    SettingSimpleSubpageElement("聊天设置", iconRes = R.drawable.empty_icon)
  }

  /**
   * Renders GeneralSettings with no theme wrapper and no system bar padding.
   */
  val OtherSettingsLambda: @Composable () -> Unit = {
    GeneralSettings()
  }
}
