/*
 * Composable content for a "return to last visited" marker: a padded row with an icon followed by
 * a small label. It is exposed both as an object with an invoke operator and as a stored lambda
 * that calls it.
 */
package app.obsarix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.R

object ReturnToLastVisitedComposables {

    /**
     * The lambda is stored once on the object, so every caller shares the same instance.
     */
    val returnToLastVisitedLambda: @Composable () -> Unit = {
        ReturnToLastVisitedContent()
    }

    object ReturnToLastVisitedContent {

        @Composable
        operator fun invoke() {
            // Vertical centering lines up the icon and the shorter label along their middles.
            Row(
                modifier = Modifier.padding(horizontal = 9.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_return_to_last_visited_message),
                    contentDescription = "IconReturnToLastVisitedMessage"
                )
                // The color literal is ARGB, so its leading FF makes the label fully opaque.
                Text(
                    modifier = Modifier,
                    text = "上次浏览",
                    fontSize = 10.sp,
                    color = Color(0xFF345ABC),
                    textAlign = TextAlign.Center
                )
            }
        }

    }

}
