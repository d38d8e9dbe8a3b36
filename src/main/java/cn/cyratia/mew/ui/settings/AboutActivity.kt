/*
 * Shows the about screen: it makes the status bar transparent, turns on compat vector loading,
 * lets the window draw edge to edge, then renders AboutContent inside AppTheme.
 */
package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowCompat
import com.blankj.utilcode.util.BarUtils
import settings.AboutContent
import theme.AppTheme
import com.growingio.android.sdk.autoburry.VdsAgent

class AboutActivity: AppCompatActivity() {
  companion object {}
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    VdsAgent.onActivityCreated(this, this)
    BarUtils.transparentStatusBar(this)
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    // With decor fitting turned off, content draws behind the system bars, so AboutContent has to
    // handle insets itself.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    setContent { AppTheme { AboutContent() } }
  }
}
