/*
 * Fills the whole area with a white screen that shows an icon above a grey label, both taken from
 * the given PlaceholderType. A packed vertical chain keeps the icon and text together as one
 * block. The icon's vertical bias of 0.3 then places that block 30 percent of the way down the
 * free space, so it sits above centre.
 */
package app.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun Placeholder(placeholderType: PlaceholderType) {
    val modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .background(Color.White)

    ConstraintLayout(
        modifier = modifier
    ) {
        val (image0, text0) = createRefs()
        // Icon and text are stacked as one vertical chain
        createVerticalChain(image0, text0, chainStyle = ChainStyle.Packed)
        // A null iconRes throws IllegalArgumentException, so every type passed here must supply an
        // icon; the label is read with no such check.
        val iconRes = placeholderType.iconRes
            ?: throw IllegalArgumentException("EmptyPlaceholderType cannot be CUSTOM when using EmptyPlaceholderCompose")
        // icon
        Image(
            painter = painterResource(iconRes),
            contentDescription = "Content",
            modifier = Modifier
                .width(128.dp)
                .height(128.dp)
                .constrainAs(image0) {
                    linkTo(parent.start, parent.top, parent.end, text0.top, verticalBias = 0.3f)
                }
        )
        // text
        Text(
            text = placeholderType.label,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .constrainAs(text0) {
                    // Linking the text's top to the icon's bottom, and the icon's bottom to the
                    // text's top, makes them a chained pair. The 16dp top padding is the gap
                    // between them.
                    linkTo(parent.start, image0.bottom, parent.end, parent.bottom)
                },
            color = Color(0xFF687684),
            fontSize = 16.sp
        )
    }
}
