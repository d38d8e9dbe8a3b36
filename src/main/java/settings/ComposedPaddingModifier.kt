/*
 * Pads a modifier by the current window insets' system bars on all four sides, so the content it
 * wraps stays clear of the status and navigation bars.
 */
package settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

class ComposedPaddingModifier : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier =
        modifier.padding(
            rememberInsetsPaddingValues(LocalWindowInsets.current.systemBars, true, true, true, true)
        )
}
