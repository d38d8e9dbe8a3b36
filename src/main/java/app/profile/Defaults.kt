/*
 * Shared Compose styling: a small normal-weight text style and a container modifier that gives
 * content a rounded, translucent white backing.
 */
package app.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object Defaults {

    val textStyle = TextStyle(
        color = Color(0xFF697DA8),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal
    )
    /**
     * Clip comes before background so the 80%-opaque white fill is drawn inside the rounded shape;
     * the 32 is a percentage of the shorter side.
     */
    val containerModifier = Modifier.clip(RoundedCornerShape(32))
        .background(Color(1f, 1f, 1f, 0.8f))
}
