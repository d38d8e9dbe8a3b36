/*
 * Draws a pill-shaped reaction chip: a round white badge holding the stamp icon, followed by the
 * reaction count. When the user has reacted, the chip uses the primary colour resource with white
 * text; otherwise it is light grey with grey text. A tap anywhere on the row runs action with a
 * ripple, and the default action does nothing.
 */
package app.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Reaction
import cn.cyratia.mew.core.models.getStamp
import coil.compose.AsyncImage

@Composable
fun showReaction(reaction: Reaction, action: () -> Unit = {}) {
    // Positional destructuring takes component1 as the count, component2 as the reacted flag,
    // skips component3 and takes component4 as the stamp id, so it depends on that order in
    // Reaction.
    val (count, reacted, _, stampId) = reaction
    val reactionColor = if (reacted) {
        colorResource(id = R.color.primary_new)
    } else {
        Color(0xffeeeeee)
    }
    // RoundedCornerShape(50) means 50 percent, so the 22dp-high box gets fully round ends whatever
    // its width.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(reactionColor)
            .height(22.dp),
        contentAlignment = Alignment.Center
    ) {
        // Only the inner row is clickable, so the ripple is clipped by the outer rounded box.
        Row(modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple()
            ) {
                action()
            }, verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .padding(2.dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // getStamp can yield null, and then AsyncImage gets a null model and the white
                // circle stays empty.
                val stamp = stampId.getStamp()
                AsyncImage(
                    model = stamp?.icon,
                    contentDescription = "ReactionImage",
                    contentScale = ContentScale.Crop
                )
            }

            // The count has no formatting, so 1200 is shown as 1200.
            Text(
                text = count.toString(),
                modifier = Modifier.padding(start = 4.dp, end = 8.dp),
                color = if (reacted) {
                    Color.White
                } else {
                    Color(0xff666666)
                },
                fontSize = 12.sp
            )

        }
    }
}
