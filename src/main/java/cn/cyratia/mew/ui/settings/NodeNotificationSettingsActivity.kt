/*
 * Hosts the node notification settings screen. The window stops fitting system windows, so content
 * draws edge to edge, and NotificationComposables.SwitchContentLambda becomes the whole composable
 * content.
 */
package cn.cyratia.mew.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import cn.cyratia.mew.base.BaseComponentActivity
import settings.NotificationComposables

class NodeNotificationSettingsActivity: BaseComponentActivity() {
  companion object {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent(content = NotificationComposables.SwitchContentLambda)
    }
}
