package settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import cn.cyratia.mew.R

/**
 * Represents the different theme mode options available to the user.
 *
 * @property key The key identifying this theme mode.
 */
enum class ThemeMode(val key: String) {
    /**
     * Automatic theme mode that switches between day and night mode based on the system time.
     */
    AUTO("auto") {
        override fun label(context: Context): String = "自动模式"
        override fun describe(context: Context): String = "根据系统时间自动切换日间和夜间模式"

        @Composable
        override fun icon(context: Context): Painter = painterResource(R.drawable.ic_settings_theme_auto)
    },

    /**
     * Light (day) theme mode.
     */
    LIGHT("light") {
        override fun label(context: Context): String = "日间模式"
        override fun describe(context: Context): String = "白色日间模式"

        @Composable
        override fun icon(context: Context): Painter = painterResource(R.drawable.ic_settings_theme_day)
    },

    /**
     * Dark (night) theme mode.
     */
    DARK("dark") {
        override fun label(context: Context): String = "夜间模式"
        override fun describe(context: Context): String = "深色夜间模式"

        @Composable
        override fun icon(context: Context): Painter = painterResource(R.drawable.ic_settings_theme_night)
    };

    /**
     * The key is the value tracked when a mode is chosen, so renaming a key changes reported data.
     */
    abstract fun label(context: Context): String
    /**
     * Labels and descriptions are fixed strings for each constant and are not read from resources.
     */
    abstract fun describe(context: Context): String

    /**
     * Composable because painterResource can only be called during composition.
     */
    @Composable
    abstract fun icon(context: Context): Painter
}
