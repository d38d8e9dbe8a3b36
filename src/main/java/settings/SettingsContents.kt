/*
 * Each entry is a composable lambda with SettingsRowScope as receiver, so it can only be invoked
 * inside that scope; the lambdas are created once, when the object is first used.
 */
package settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.cyratia.mew.R

/** Row contents of the settings home, one per entry. */
object SettingsContents {
    /**
     * The three subpage rows share one icon resource.
     */
    val profile: @Composable SettingsRowScope.() -> Unit = {
        SettingSimpleSubpageElement("个人资料", iconRes = R.drawable.empty_icon)
    }
    val notification: @Composable SettingsRowScope.() -> Unit = {
        SettingSimpleSubpageElement("推送通知", iconRes = R.drawable.empty_icon)
    }
    val about: @Composable SettingsRowScope.() -> Unit = {
        SettingSimpleSubpageElement("关于", iconRes = R.drawable.empty_icon)
    }
    val divider: @Composable SettingsRowScope.() -> Unit = {
        Divider()
    }
    val logout: @Composable SettingsRowScope.() -> Unit = {
        TextRow("退出登录", Color(0xFFE96D6D))
    }
}
