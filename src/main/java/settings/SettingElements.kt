/*
 * Builds settings-row composables that put a leading area (an optional icon box, then a title with
 * an optional description) and a trailing element at opposite ends of a full-width row. The switch
 * element picks one of two layouts depending on whether an icon resource is given. It passes its
 * checked, enabled and callback values unchanged to SwitchRow. The subpage element always shows an
 * icon and puts Divider in the trailing slot. Both are extensions on SettingsRowScope, so they can
 * only be called where that receiver is in scope.
 */
package settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color

/**
 * The onCheckedChange default is null, so callers that pass nothing hand a null callback on to
 * SwitchRow.
 */
@Composable
fun SettingsRowScope.settingSwitchElement(
    title: String,
    description: String? = null,
    iconRes: Int?,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // With a null iconRes the icon box is left out, so the text column starts at the row's leading
    // edge. Otherwise the text sits 12 dp after a 48 dp icon box.
    if (iconRes == null) {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, fill = false) lets the text take only the width it needs, capped at what
            // remains after the trailing switch is measured. A long title therefore wraps instead
            // of pushing the switch out of the row.
            Column(modifier = Modifier.weight(1f, fill = false)) {
                TextRow(title)
                description?.let { DescriptionRow(it) }
            }
            // The 12 dp start padding keeps a gap between text and switch even when the text fills
            // its weighted space. IntrinsicSize.Min sets the height to the switch's minimum
            // intrinsic height.
            Row(
                Modifier
                    .padding(start = 12.dp)
                    .height(IntrinsicSize.Min)
            ) {
                SwitchRow(
                    checked = checked,
                    enabled =  enabled,
                    onCheckedChange = onCheckedChange
                )
            }
        }
    } else {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                Modifier
                    .weight(1f, fill = false),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon area is a fixed 48 dp square clipped to 12 dp rounded corners. Its
                // content is aligned to the box's end, next to the text.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    IconResRow(iconRes)
                }
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    TextRow(title)
                    description?.let { DescriptionRow(it) }
                }
            }
            Row(
                Modifier
                    .padding(start = 12.dp)
                    .height(IntrinsicSize.Min)
            ) {
                SwitchRow(
                    checked = checked,
                    enabled =  enabled,
                    onCheckedChange = onCheckedChange
                )
            }
        }
    }
}

/**
 * Unlike the switch element, iconRes is required here, so this row has only the icon layout.
 */
@Composable
fun SettingsRowScope.SettingSimpleSubpageElement(
    title: String,
    modifier: Color? = null,
    iconRes: Int,
    description: String? = null,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            Modifier
                .weight(1f, fill = false),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.CenterEnd
            ) {
                IconResRow(iconRes)
            }
            Column(modifier = Modifier.padding(start = 12.dp)) {
                // modifier is a nullable Color, despite its name, and goes straight to TextRow as
                // its second argument.
                TextRow(title, modifier)
                description?.let { DescriptionRow(it) }
            }
        }
        Row(
            Modifier
                .padding(start = 12.dp)
                .height(IntrinsicSize.Min)
        ) {
            // The trailing slot shows Divider instead of a control, and this function takes no
            // callback.
            Divider()
        }
    }
}
