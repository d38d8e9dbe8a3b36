/*
 * Logs one fixed analytics event each time it is invoked, nothing more.
 */
package settings

import analytics.Analytics

object LogGeneralSettingsClick : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("setting_general_chatset_click")
    }
}
