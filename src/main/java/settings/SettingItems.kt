/*
 * Supplies the concrete Compose building blocks that settings rows are assembled from, as the
 * SettingsRowScope implementation. Each member draws one visual piece with fixed sizes, fonts and
 * colours: a themed switch, single-line title and description text, a boxed icon, a trailing arrow
 * image and a horizontal separator line. IconResRow is a thin adapter that loads a drawable
 * resource and hands it to IconRow. The members keep no state between calls, so a row can call
 * them in any order.
 */
package settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.R

object SettingItems : SettingsRowScope {
    @Composable
    override fun SwitchRow(
        checked: Boolean,
        modifier: Modifier,
        enabled: Boolean,
        onCheckedChange: ((Boolean) -> Unit)?
    ) {
        // The default sizing comes first and the caller's modifier is chained after it, so the
        // caller's size or padding is applied on top of the wrap-content, minimum-intrinsic-height
        // box.
        Box(modifier = Modifier.wrapContentSize().height(IntrinsicSize.Min).then(modifier)) {
            val colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = Color(0xFF697DA8),
                checkedBorderColor = Color(0xFF697DA8),
                checkedIconColor = Color(0xFF2A3A5E),
                uncheckedThumbColor = Color(0xFF828894),
                uncheckedTrackColor = Color(0xFFE4E7EE),
                uncheckedBorderColor = Color(0xFF828894),
                uncheckedIconColor = Color.White
            )
            // Keyed on the callback, so the wrapper lambda is rebuilt only when a different
            // callback is passed. A null callback becomes a handler that does nothing, so Switch
            // always receives a non-null function.
            val onChange = remember<(Boolean) -> Unit>(onCheckedChange) {
                { value: Boolean -> onCheckedChange?.invoke(value) }
            }
            Switch(
                checked = checked,
                onCheckedChange = onChange,
                thumbContent = {
                    if (checked) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(SwitchDefaults.IconSize)
                        )
                    }
                },
                enabled = enabled,
                colors = colors
            )
        }
    }

    @Composable
    override fun Divider() {
        // This member draws a fixed 20 by 20 dp arrow image, not a line.
        Image(
            painter = painterResource(R.drawable.ic_node_member_profile_arrow),
            contentDescription = "Goto Settings Button",
            modifier = Modifier.width(20.dp).height(20.dp)
        )
    }

    @Composable
    override fun TextRow(
        text: String,
        color: Color?
    ) {
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = color ?: Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }

    @Composable
    override fun DescriptionRow(
        text: String,
        color: Color?
    ) {
        // Empty text draws nothing at all, so a row without a description takes no vertical space
        // for it.
        if (text.isNotEmpty()) {
            Text(
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = color ?: Color(0xFF999999),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }

    @Composable
    override fun IconRow(icon: Painter, modifier: Modifier, iconModifier: Modifier) {
        // The caller's modifier is applied before the fixed 48 dp size and clip.
        // RoundedCornerShape(12) with an Int is a percentage of the shorter side, so the corners
        // come to about 5.76 dp here.
        Box(
            modifier = modifier
                .width(48.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(12))
                .background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.Center
        ) {
            Image(painter = icon, contentDescription = "Setting Item Indicator", modifier = iconModifier)
        }
    }

    @Composable
    override fun Spacer() {
        // The fully qualified name calls the Material divider, not this object's own Divider(),
        // which draws the arrow image.
        androidx.compose.material3.Divider(
            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
            color = Color(0xFFDDDDDD),
            thickness = 1.5.dp
        )
    }

    @Composable
    override fun IconResRow(id: Int) {
        // Both modifiers take IconRow's defaults, so an icon shown this way cannot be resized or
        // padded by the caller.
        IconRow(painterResource(id))
    }
}
