/*
 * Draws one row of the direct message list. DirectItem ties a row to its id and to the adapter's
 * callbacks. DirectRow lays out the avatar, name, last message and unread count from a Direct that
 * may be null. Missing values become empty text, a null avatar or no badge.
 */
package cn.cyratia.mew.ui.direct

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.profile.Avatar
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.core.models.getUser
import coil.annotation.ExperimentalCoilApi

/**
 * One row of the adapter's list; taps go to the adapter's click and long-click callbacks.
 */
@Composable
fun DirectItem(id: String, adapter: DirectListAdapter, direct: Direct?) {
    // The adapter's callback is read when the tap happens, not when the row is composed, so a null
    // callback makes the tap do nothing.
    DirectRow(
        direct,
        onClick = { adapter.onDirectClick?.invoke(id) },
        onLongClick = { adapter.onDirectLongClick?.invoke(id) }
    )
}

/**
 * The peer's avatar and name, the last message and the unread count; a null direct shows an
 * empty row.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalCoilApi::class)
@Composable
fun DirectRow(direct: Direct?, onClick: () -> Unit, onLongClick: () -> Unit) {
    val peer = direct?.peerId?.getUser()
    // combinedClickable comes before padding, so the padded area is part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(avatar = peer?.avatar, size = 44)
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column whatever width is left after the avatar, spacer and
        // badge. Long names and messages are then cut with an ellipsis instead of pushing the
        // badge off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = peer?.name ?: "",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // This shows the last entry of lastMessages; a null direct, a null list or an empty
            // list gives an empty line.
            Text(
                text = direct?.lastMessages?.lastOrNull()?.content ?: "",
                fontSize = 14.sp,
                color = Color.Gray,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        val unread = direct?.unreadCount ?: 0
        // For example, 3 unread shows a red 3, while 0 or a null direct shows no badge.
        if (unread > 0) {
            Text(text = unread.toString(), fontSize = 12.sp, color = Color.Red)
        }
    }
}
