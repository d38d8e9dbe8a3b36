package app.profile

import androidx.compose.runtime.Composer

/**
 * Content runs with bits taken from the stored changed value, not from the incoming changedFlags.
 */
class ComposableContent(val content: (Composer, Int) -> Unit, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changedFlags and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            content(composer, changed shr 18 and 0xe)
        }
    }
}
