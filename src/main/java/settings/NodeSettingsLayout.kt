/*
 * Lays out one selectable option: an icon box and a label with a description on the left, and a
 * radio button on the right. Selection comes from comparing the row's item with selectedItem, and
 * a click passes the item to onItemSelected, so the caller must supply a new selectedItem for the
 * radio to move.
 */
package settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButtonDefaults

class NodeSettingsLayout(
    private val item: ThemeMode,
    private val context: Context,
    private val selectedItem: ThemeMode,
    private val onItemSelected: (ThemeMode) -> Unit
) {
    @Composable
    operator fun SettingsRowScope.invoke() {
        // Built on each composition so the description can be drawn inside the text column below.
        val settingItem = SettingItemLambda(item, context)
        // SpaceBetween pushes the icon-and-text group to the start edge and the radio button to
        // the end edge.
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight with fill set to false lets this group take at most the space left after the
            // radio row, without being stretched to fill it.
            Row(
                modifier = Modifier.weight(1f, false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    IconRow(item.icon(context))
                }
                Column(
                    modifier = Modifier.padding(start = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextRow(item.label(context))
                    // Calls SettingItemLambda's scoped extension with this row's SettingsRowScope
                    // as receiver, placing the description under the label.
                    settingItem.run { this@invoke.invoke() }
                }
            }
            Row(
                modifier = Modifier.padding(start = 12.dp).height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Only the row whose item equals selectedItem shows as selected; the same colour
                // is passed for both the selected and unselected states.
                RadioButton(
                    selected = item == selectedItem,
                    onClick = ItemClickAction(onItemSelected, item),
                    modifier = Modifier.size(26.67.dp),
                    colors = RadioButtonDefaults.colors(
                        Color(0xFF697DA8),
                        Color(0xFF697DA8)
                    )
                )
            }
        }
    }
}
