package settings

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * 设置行作用域接口
 */
interface SettingsRowScope {
    /**
     * 文本行
     */
    @Composable
    fun TextRow(
        text: String,
        color: Color? = null
    )

    /**
     * 描述行
     */
    @Composable
    fun DescriptionRow(
        text: String,
        color: Color? = null
    )

    /**
     * 图标行
     */
    @Composable
    fun IconResRow(
        @DrawableRes id: Int
    )

    /**
     * 图标行
     */
    @Composable
    fun IconRow(
        icon: Painter,
        modifier: Modifier = Modifier,
        iconModifier: Modifier = Modifier
    )

    /**
     * 开关行
     */
    @Composable
    fun SwitchRow(
        checked: Boolean,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onCheckedChange: ((Boolean) -> Unit)? = null
    )

    /**
     * 间距
     */
    @Composable
    fun Spacer()

    /**
     * 分割线
     */
    @Composable
    fun Divider()
}
