package settings

import androidx.compose.runtime.Composer

internal class RecomposeLambda(private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Re-runs AboutScreen with the captured flags, forcing the lowest bit set.
        AboutScreen(composer, changed or 1)
    }
}
