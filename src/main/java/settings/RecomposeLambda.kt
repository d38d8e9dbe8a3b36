package settings

import androidx.compose.runtime.Composable

internal class RecomposeLambda(private val changed: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Re-runs AboutContent with the captured flags, forcing the lowest bit set.
        AboutContent()
    }
}
