/*
 * Logs the chosen theme mode's key, then passes the mode to onSelected.
 */
package settings

import analytics.trackEvent

class ThemeModeSelectAction(val mode: ThemeMode, val onSelected: (ThemeMode) -> Unit) : () -> Unit {
    override fun invoke() {
        trackEvent("setting_theme_mode_choose", value = mode.key)
        onSelected(mode)
    }
}
