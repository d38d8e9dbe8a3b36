/*
 * Collects three flows as Compose state, so a change in any of them recomposes the bar. The bar is
 * drawn only for the one combination of reply state and input state. The cancel text only calls
 * onCancel; the bar never changes replying itself.
 */
package app.chat.reply

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.StateFlow

/**
 * The message being replied to, above the input bar, with a button that cancels the reply. It is
 * shown while replying is set and inputVisible is not, the state the reply actions put the screen
 * in.
 */
@Composable
fun ReplyPreviewBar(
    text: StateFlow<String?>,
    replying: StateFlow<Boolean>,
    onCancel: () -> Unit,
    inputVisible: StateFlow<Boolean>
) {
    // collectAsState starts from each flow's current value, so the first frame already reflects
    // them.
    val preview by text.collectAsState()
    val isReplying by replying.collectAsState()
    val isInputVisible by inputVisible.collectAsState()
    // Example: replying true with the input hidden shows the bar. A visible input, or replying
    // false, leaves it out of composition.
    if (isReplying && !isInputVisible) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF5F5F5))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the preview the room the cancel text leaves. Long text is cut to
            // one line with an ellipsis, and a null preview shows as an empty line rather than
            // hiding the bar.
            Text(
                text = preview.orEmpty(),
                modifier = Modifier.weight(1f),
                color = Color(0xFF666666),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Because padding comes after clickable, the 8 dp gap lies inside the tap area.
            Text(
                text = "取消",
                modifier = Modifier.clickable(onClick = onCancel).padding(start = 8.dp),
                color = Color(0xFF345ABC),
                fontSize = 12.sp
            )
        }
    }
}
