/*
 * Callback that only records the update_refuse analytics event when invoked.
 */
package app.ui.home

import analytics.Analytics

object UpdateRefuseAction : () -> Unit {
  override fun invoke() {
    Analytics.track("update_refuse")
  }
}
