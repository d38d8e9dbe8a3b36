package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import cn.cyratia.mew.R

/**
 * The app's Compose theme: Material colors with the app's primary color.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = lightColors(primary = colorResource(R.color.primary)), content = content)
}

/**
 * AppTheme around a Scaffold holding the content.
 */
@Composable
fun ThemedScaffold(content: @Composable () -> Unit) {
    AppTheme {
        Scaffold { content() }
    }
}
