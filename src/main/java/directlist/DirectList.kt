/*
 * Sorts the topics with DirectRecencyComparator on each composition and lists them lazily, one
 * DirectRow per topic; null topics give an empty list.
 */
package directlist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.direct.list.DirectRecencyComparator
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.direct.DirectRow

/**
 * The direct conversations, newest first; a tap opens the chat, a long press hands the topic id
 * to onTopicLongClick.
 */
@Composable
fun DirectList(topics: List<Direct>?, onTopicLongClick: (String) -> Unit) {
    // Read here, outside the lazy list, so the row callbacks can start activities with it.
    val context = LocalContext.current
    // sortedWith returns a new list, so the caller's list keeps its order.
    val sorted = topics.orEmpty().sortedWith(DirectRecencyComparator<Direct>())
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying rows by id keeps each row's state with its conversation when the order changes.
        items(sorted, key = { it.id }) { direct ->
            DirectRow(
                direct,
                onClick = { context.startActivity(DirectChatActivity.createIntent(context, direct.id)) },
                onLongClick = { onTopicLongClick(direct.id) }
            )
        }
    }
}
