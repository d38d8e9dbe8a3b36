package composables

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.direct.list.DirectChatComposables
import cn.cyratia.mew.core.models.Direct
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.direct.DirectRow
import node.my.ui.NodeMyContentLambda

/**
 * The DM list under a header: emptyAction draws the header item, then one row per direct in
 * data (Direct items, in the given order). A tap opens the chat, a long press hands the topic id
 * to createHandler. An empty list fades in the DIRECT placeholder; null (not loaded yet) shows
 * only the header.
 */
@Composable
fun AnimatedContentSwitcher(
    context: Context,
    data: List<Any>?,
    emptyAction: NodeMyContentLambda,
    createHandler: (String?) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item { emptyAction(this) }
        item {
            AnimatedVisibility(
                visible = data?.isEmpty() == true,
                content = DirectChatComposables.animatedVisibilityContent
            )
        }
        items(data.orEmpty(), key = { (it as Direct).id }) { item ->
            val direct = item as Direct
            DirectRow(
                direct,
                onClick = { context.startActivity(DirectChatActivity.createIntent(context, direct.id)) },
                onLongClick = { createHandler(direct.id) }
            )
        }
    }
}
