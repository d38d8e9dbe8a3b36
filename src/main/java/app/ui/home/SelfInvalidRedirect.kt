/*
 * Logs a debug line, then has the main activity start the welcome screen, passing true.
 */
package app.ui.home

import cn.cyratia.mew.ui.home.MainActivity
import com.blankj.utilcode.util.LogUtils

internal class SelfInvalidRedirect(private val activity: MainActivity) {
  operator fun invoke() {
    LogUtils.d("Starting WelcomeActivity because self invalid on refresh")
    activity.startWelcomeActivity(true)
  }
}
