package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.c_2
import androidx.core.view.WindowCompat
import appearance.ActivityAppearance
import settings.SettingsPreviews
import ui.compose.util.ActivitySetup

class AboutActivity: AppCompatActivity() {
  companion object {}
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ActivitySetup.setUp(this, this)
    ActivityAppearance.applyTo(this)
    c_2.z()
    // Content is drawn edge to edge behind the system bars, so the composable set below has to
    // apply the window insets itself.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    setContent(content = SettingsPreviews.SwitchItemPreview)
  }
}
