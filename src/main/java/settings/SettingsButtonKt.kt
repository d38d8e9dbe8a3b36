/*
 * Lays out full-width settings rows with a 32dp inset on both sides. SettingsButton wraps the row
 * in a rectangular TextButton with no inner padding, so the whole row is clickable. SettingsRow
 * builds the same row without a click target and lets the caller set the top padding. Both run
 * their content with SettingItems as the SettingsRowScope receiver.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun SettingsButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    content: @Composable SettingsRowScope.() -> Unit
) {
    // The caller's modifier is chained after fillMaxWidth and padding, so it adds to the inset
    // rather than replacing it. padding(32, 24, 32) sets start, top and end, and leaves the bottom
    // at 0.
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp, 24.dp, 32.dp)
            .then(modifier),
        shape = RectangleShape,
        contentPadding = PaddingValues(0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment
        ) {
            SettingItems.content()
        }
    }
}

@Composable
fun SettingsRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    topPadding: Dp = 24.dp,
    content: @Composable SettingsRowScope.() -> Unit
) {
    // topPadding takes the place of the fixed 24dp that SettingsButton uses, and the bottom again
    // stays at 0.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp, topPadding, 32.dp)
            .then(modifier),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment
    ) {
        SettingItems.content()
    }
}
