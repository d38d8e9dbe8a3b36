/*
 * Opens the theme settings screen: after base setup the window is drawn edge to edge, then the
 * content is set to the switch lambda from SettingsPageComposables.
 */
package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import settings.SettingsPageComposables
import cn.cyratia.mew.base.BaseComponentActivity

class ThemeSettingsActivity : BaseComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent(content = SettingsPageComposables.instance.switchLambda)
    }
}
