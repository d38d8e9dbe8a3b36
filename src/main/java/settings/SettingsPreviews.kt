package settings

import androidx.compose.runtime.Composable
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self
import theme.AppTheme

object SettingsPreviews {
    val EmptyItemPreview: @Composable () -> Unit = { SettingsContent() }
    /**
     * Renders the same content as EmptyItemPreview, but inside AppTheme.
     */
    val SwitchItemPreview: @Composable () -> Unit = { AppTheme(content = EmptyItemPreview) }

    // Seeds the core with a sample signed-in user before rendering the settings content.
    val ProfilePreview: @Composable () -> Unit = {
        CoreAccess.getCore().selfStore.set(
            Self(
                username = "sampleuser",
                name = "Sample"
            )
        )
        SettingsContent()
    }
}
