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
import text.e1_2
import text.u_2
import m0.d_2
import widget.radioButtonColors

/**
 * One selectable theme-mode row. The icon, label and description sit on the left and a radio
 * button sits on the right.
 */
class NodeSettingsLayout(
    private val item: ThemeMode,
    private val context: Context,
    private val selectedItem: ThemeMode,
    private val onItemSelected: (ThemeMode) -> Unit
) {
    @Composable
    operator fun SettingsRowScope.invoke() {
        // Built once per composition and invoked inside the column to draw the description under
        // the label.
        val settingItem = SettingItemLambda(item, context)
        Row(
            modifier = e1_2.r(e1_2.i(Modifier)),
            horizontalArrangement = Arrangement.g,
            verticalAlignment = Alignment.k
        ) {
            Row(
                modifier = Modifier.weight(1f, false),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.k
            ) {
                Box(
                    modifier = e1_2.m(Modifier, 48f).clip(d_2.a(12f)),
                    contentAlignment = Alignment.f
                ) {
                    IconRow(item.icon(context))
                }
                Column(
                    modifier = Modifier.padding(start = 12.dp),
                    verticalArrangement = Arrangement.c_4,
                    horizontalAlignment = Alignment.m
                ) {
                    TextRow(item.label(context))
                    settingItem()
                }
            }
            Row(
                modifier = u_2.b(Modifier.padding(start = 12.dp), 1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.j
            ) {
                RadioButton(
                    selected = item == selectedItem,
                    onClick = ItemClickAction(onItemSelected, item),
                    modifier = e1_2.m(Modifier, 26.67f),
                    colors = radioButtonColors(
                        Color(0xFF697DA8),
                        Color(0xFF697DA8)
                    )
                )
            }
        }
    }
}
