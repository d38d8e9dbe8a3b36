/*
 * Lays the tabs out evenly in one full-width row and dims every tab that does not equal selected.
 * Selection stays with the caller, who gets the tapped tab through onSelect.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/** A row of tabs; the selected one is drawn opaque, a tap selects a tab. */
@Composable
fun <T> TabSelector(tabs: List<T>, selected: T, onSelect: (T) -> Unit, content: @Composable (T) -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
        for (tab in tabs) {
            // The comparison uses equals, so tabs equal to selected are all drawn at full opacity.
            Box(Modifier.clickable { onSelect(tab) }.alpha(if (tab == selected) 1f else 0.4f)) {
                content(tab)
            }
        }
    }
}
