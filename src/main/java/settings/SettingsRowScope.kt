package settings

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
        title: String,
        textStyle: l1.n_2? = null
    )

    /**
     * 描述行
     */
    @Composable
    fun DescriptionRow(
        description: String,
        textStyle: l1.n_2? = null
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
        overrideModifier: Modifier = Modifier,
        contentModifier: Modifier = Modifier
    )

    /**
     * 开关行
     */
    @Composable
    fun SwitchRow(
        isChecked: Boolean,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onCheckedChange: (Boolean) -> Unit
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
