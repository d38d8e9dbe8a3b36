/*
 * Renders a scrolling list of thread replies under a header showing the topic's icon, name and
 * reply count, and loads more replies from the view model when the list end is reached. The topic
 * is observed as a flow, so the header updates as topic data arrives, starting from the cached
 * snapshot. Reply rows are spaced with bottom padding except the last. A footer item starts the
 * next page load when it is composed while more pages exist and no fetch is running.
 */
package app.obsarix

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import compose.rememberDerivedStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.getContentTypeForLazyList
import cn.cyratia.mew.ui.node.chat.AllThreadRepliesFragment
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

/**
 * Composing a replied node view for  [AllThreadRepliesFragment]
 */
@SuppressLint("UnrememberedMutableState")
@ExperimentalFoundationApi
@ExperimentalMaterialApi
@Composable
internal fun AllThreadRepliesFragment.ReplyList(
    replyItems: SnapshotStateList<ThreadReply>,
    topic: Topic,
    color: Long,
    threadOwner: ObjectCache
) {
    // Seeding with the snapshot entry lets the first frame show cached topic data instead of
    // waiting for the flow; the value stays null while the topic is unknown.
    val topicState = topics.asFlow(topic.id).collectAsState(
        initial = topics.snapshot[topic.id]
    )

    // Declared locally so it can read topicState and color from the enclosing scope without
    // passing them.
    @Composable
    fun InfoStack() {
        // A null name and an empty name both fall back to the placeholder text, so the header
        // never shows a blank title.
        val topicName by rememberDerivedStateOf { topicState.value?.name?.takeIf { it.isNotEmpty() } ?: "载入中" }

        Row(
            modifier = Modifier
                .background(Color.White)
                .padding(24.dp)
                .height(56.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(verticalArrangement = Arrangement.Center) {
                // A 56dp circle filled with the caller's ARGB color sits behind the icon, so the
                // tint shows around the image or in place of it.
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(Color(color), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // While the topic or its icon is null, the model is null and Coil shows the
                    // fallback drawable.
                    AsyncImage(
                        model = rememberDerivedStateOf { topicState.value?.icon }.value,
                        contentDescription = "Topic Icon",
                        fallback = painterResource(R.drawable.ic_default_bonfire_node)
                    )
                }
            }
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "$topicName",
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 22.4.sp
                )
                Text(
                    text = "衍生话题一览",
                    color = Color(0xFF697DA8),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.sp
                )
            }
        }
    }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
        // Header and count bar share one keyed item, so the count scrolls away with the header and
        // re-renders when replyItems grows.
        item("header", contentType = "header") {
            InfoStack()
            RepliesCountBar(count = replyItems.size)
        }


        // With key null, rows are identified by position; the content type from flattenedReplies
        // lets rows of the same shape reuse each other's compositions.
        itemsIndexed(items = replyItems, key = null, contentType = {
            _, item -> getContentTypeForLazyList(item.flattenedReplies)
        } ){ index, replyItem ->
            val lastIndex = replyItems.lastIndex

            Box(
                modifier = remember(replyItems.size) {
                    Modifier
                        .background(Color(0xFFF5F5F5))
                        .let {
                            if (index != lastIndex)  // 如果是最后一个，则去掉末端padding
                                it.padding(bottom = 16.dp)
                            else
                                it
                        }
                }) {
                ReplyItem(
                    replyItem = replyItem,
                    threadOwner = threadOwner,
                    topic = topic,
                )
            }
        }

        // This item is composed only once the user has scrolled to the list end.
        item("footer", contentType = "footer") {
            // 自动获取下一页评论
            val reachedLastThreadPage = viewModel.reachedLastThreadPage.collectAsState()
            val isFetching = viewModel.isFetching.collectAsState()
            // When a fetch finishes with more pages left and the footer still visible, this branch
            // re-enters composition and the effect runs again, chaining page loads until the last
            // page is reached or the footer scrolls off.
            if (!reachedLastThreadPage.value && !isFetching.value) {
                LaunchedEffect(true) {
                    // Launching in the view model's scope keeps the fetch running even if the
                    // footer leaves composition and the effect is cancelled.
                    viewModel.coroutineScope.launch {
                        viewModel.getNextThreads(false)
                    }
                }
            }
        }
    }
}
