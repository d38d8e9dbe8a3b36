/*
 * Builds two settings pages. Placeholder shows the display settings header and a button that opens
 * ThemeSettingsActivity. ThemeSettingsPage lists one row per ThemeMode and applies the picked mode
 * app-wide through AppCompatDelegate. SettingsPreviews2 and SettingsPageComposables hold
 * composable lambdas that wrap these pages in AppTheme and system-bar padding.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.AppTheme
import androidx.compose.foundation.layout.systemBarsPadding
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.ui.common.Header
import app.util.findActivity
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.settings.ThemeSettingsActivity

object SettingsPreviews2 {
    val columnLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Placeholder()
        }
    }
    /**
     * Passes columnLambda as the theme content, so this shows the same page as columnLambda inside
     * AppTheme.
     */
    val toggleLambda: @Composable () -> Unit = {
        AppTheme(content =  columnLambda)
    }
    val textLambda: @Composable () -> Unit = {
        Placeholder()
    }
}

/** The display settings page: its header and the entry to the theme settings. */
@Composable
fun Placeholder() {
    val activity = findActivity()
    Header(title = "显示设置", subtitle = "Display Settings", onClickBack = ExitActivityAction(activity))
    // When no activity is found, the let block is skipped and the click does nothing.
    SettingsButton(onClick = { activity?.let { it.startActivity(Intent(it, ThemeSettingsActivity::class.java)) } }) {
        SettingSimpleSubpageElement("主题设置", iconRes = R.drawable.ic_settings_theme_auto)
    }
}

/** The theme settings page, one selectable row per theme mode. */
class SettingsPageComposables {
    val switchLambda: @Composable () -> Unit = {
        AppTheme {
            Column(Modifier.systemBarsPadding()) {
                ThemeSettingsPage()
            }
        }
    }

    companion object {
        val instance = SettingsPageComposables()
    }
}

/**
 * Maps each ThemeMode to an AppCompatDelegate night-mode constant. Because the when is an
 * expression, it must cover every ThemeMode value: AUTO, LIGHT and DARK.
 */
private val ThemeMode.nightMode: Int
    get() = when (this) {
        ThemeMode.AUTO -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
        ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
    }

@Composable
private fun ThemeSettingsPage() {
    val activity = findActivity()
    val context = LocalContext.current
    var selected by remember {
        // Starts from the mode whose constant equals the current default night mode. If none
        // matches, for example while the default is still MODE_NIGHT_UNSPECIFIED, the selection
        // falls back to AUTO.
        mutableStateOf(ThemeMode.values().firstOrNull { it.nightMode == AppCompatDelegate.getDefaultNightMode() } ?: ThemeMode.AUTO)
    }
    Header(title = "主题设置", subtitle = "Theme", onClickBack = ExitActivityAction(activity))
    for (mode in ThemeMode.values()) {
        SettingsRow {
            // Each row gets the current selection so it can mark the chosen mode. Its callback
            // builds a ThemeModeSelectAction and calls it at once.
            val row = NodeSettingsLayout(mode, context, selected) { chosen ->
                ThemeModeSelectAction(chosen) {
                    // Updating selected recomposes the rows. setDefaultNightMode then applies the
                    // new mode to the app's activities.
                    selected = it
                    AppCompatDelegate.setDefaultNightMode(it.nightMode)
                }()
            }
            with(row) { invoke() }
        }
    }
}
