package settings

import androidx.compose.runtime.Composer

class SettingsContentWrapper(
    val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Forwards the stored flags with the lowest bit set; the incoming changed value is
        // ignored.
        SettingsScreen(composer, flags or 1)
    }
}
