/*
 * Draws a 24 dp thread bubble inside a Box whose content alignment comes from IndicatorPosition.
 * The caller's modifier sizes the Box, and the icon sits in the chosen corner.
 */
package app.thread

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.cyratia.mew.R

/** Where the thread mark sits over a card. */
enum class IndicatorPosition(val alignment: Alignment) {
    /**
     * TOP_END is the only position.
     */
    TOP_END(Alignment.TopEnd)
}

/** Marks a card whose thought heads a thread. */
@Composable
fun ThreadIndicator(position: IndicatorPosition, modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = position.alignment) {
        // The 8 dp padding keeps the icon off the card's edge; accessibility services read out the
        // content description.
        Image(
            painter = painterResource(R.drawable.ic_thread_bubble),
            contentDescription = "Thread Indicator",
            modifier = Modifier.padding(8.dp).size(24.dp)
        )
    }
}
