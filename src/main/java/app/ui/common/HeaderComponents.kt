/*
 * Draws a screen header row with a tinted back icon on the left, then a small subtitle stacked
 * above a larger bold title. Header passes its onClickBack callback and HeaderColors fields into
 * BackButton and the two text styles, and the shared iconSize sets the row height.
 */
package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.cyratia.mew.R

/**
 * Header uses this as a dp height, so the header row is 64.dp tall; the icon image itself is not
 * sized by it.
 */
val iconSize = 64f

/**
 * Callers may pass their own interactionSource or indication to share press state or replace the
 * ripple; otherwise each call site remembers a fresh source across recompositions.
 */
@Composable
fun BackButton(
        onClickBack: () -> Unit,
        tint: Color,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        indication: Indication = ripple()
) {
    // Modifier order matters here: the 8.dp end padding sits outside the clip and the click area,
    // and clip comes before clickable so the ripple is cut to the rounded shape. The Int argument
    // to RoundedCornerShape is a percent, and 64 is more than half of each side, so the corners
    // meet and the shape is fully round.
    Box(
            modifier =
                    Modifier
                            .padding(end = 8.dp)
                            .clip(RoundedCornerShape(64))
                            .clickable(
                                    interactionSource = interactionSource,
                                    indication = indication,
                                    onClick = onClickBack
                            ),
            contentAlignment = Alignment.TopCenter
    ) {
        Box(contentAlignment = Alignment.TopCenter) {
            // The 6.dp padding widens the touch and ripple area around the drawable, and the tint
            // filter recolors it with the tint parameter.
            Image(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = "Back Button Indicator",
                    modifier = Modifier.padding(6.dp),
                    colorFilter = ColorFilter.tint(tint)
            )
        }
    }
}

@Composable
fun Header(
        title: String,
        subtitle: String,
        onClickBack: () -> Unit,
        modifier: Modifier = Modifier,
        colors: HeaderColors = HeaderColors.Default
) {
    // The height is fixed at iconSize.dp, so the two text lines must fit in 64.dp; children are
    // centred vertically within it.
    Row(
            modifier =
                    modifier.fillMaxWidth().padding(start = 20.dp).height(iconSize.dp),
            verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.wrapContentWidth()) {
            BackButton(onClickBack = onClickBack, tint = colors.backButtonColor)
        }
        // This column takes all the width left after the back button; its inner column stacks the
        // subtitle first, then the title, both start-aligned.
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                Row {
                    // The subtitle is drawn at half the title's size: 8.sp regular against the
                    // title's 16.sp bold.
                    Text(
                            text = subtitle,
                            style =
                                    TextStyle(
                                            color = colors.subtitleColor,
                                            fontSize = 8.sp,
                                            fontWeight = FontWeight.Normal
                                    )
                    )
                }

                Row {
                    Text(
                            text = title,
                            style =
                                    TextStyle(
                                            color = colors.titleColor,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Bold
                                    )
                    )
                }
            }
        }
    }
}
