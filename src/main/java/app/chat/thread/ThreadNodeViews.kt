/*
 * Renders the header and the root message of a reply thread with Jetpack Compose, reading a topic
 * and a message from LiveData and redrawing whenever they change. TopicHeader shows the topic icon
 * and name between close and share buttons. RootMessage first observes the message, then uses its
 * author id and first media id to look up further LiveData in the ObjectCache, so the author line
 * and the image fill in once those lookups emit. imageSize converts the media's pixel dimensions
 * into the box size, in dp, used to show that image. User actions only reach the caller through
 * the passed callbacks; nothing here changes the data.
 */
package app.chat.thread

import android.util.Size
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.media
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import app.startup2.CacheSetup
import app.util2.DateFormats
import app.profile.Avatar
import java.util.function.Function

@Composable
fun TopicHeader(
    data: LiveData<Topic>,
    onClose: () -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The LiveData is wrapped in remember once and observed as State, so topic stays null until
    // the first value is emitted; every read below must therefore allow for null.
    val topic by remember { data }.observeAsState()
    Row(
        modifier = modifier
            .background(colorResource(id = R.color.white_dimgray))
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = { onClose() },
            modifier = Modifier.width(24.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.close),
                contentDescription = "Close"
            )
        }
        // The circle behind the icon takes the icon's colorValue and falls back to gray while the
        // topic or its icon is missing, so the slot always has a visible fill.
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .clip(CircleShape)
                .background(topic?.icon?.let { Color(it.colorValue) } ?: Color.Gray)
        ) {
            // While the url is null or still loading, the default node drawable is shown, at the
            // same 24dp size as the loaded icon.
            AsyncImage(
                model = topic?.icon?.url,
                contentDescription = "Topic Icon",
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape),
                placeholder = painterResource(id = R.drawable.ic_default_bonfire_node)
            )
        }
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 8.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // The label is rebuilt only when the topic name changes, not on every recomposition.
            Text(
                text = remember(topic?.name) { "节点：${topic?.name}" },
                color = colorResource(id = R.color.secondary),
                fontSize = 8.sp,
                fontWeight = FontWeight.W500
            )
            Text(
                text = "衍生话题",
                color = colorResource(id = R.color.secondary),
                fontSize = 16.sp,
                fontWeight = FontWeight.W900
            )
        }
        // The weighted spacer takes up all the free width, which pushes the share button to the
        // far end of the row.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
        )
        Button(
            onClick = { onShare() },
            elevation = ButtonDefaults.elevation(
                defaultElevation = 4.dp,
                pressedElevation = 6.dp,
                disabledElevation = 0.dp
            ),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.white_grayest)),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 2.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.share),
                contentDescription = "Share"
            )
        }
    }
}

@Composable
fun RootMessage(
    data: LiveData<Message>,
    onAvatarClick: () -> Unit,
    cache: ObjectCache,
    onMediaClick: Function<String, Unit>,
    onReactionClick: (emoji: String, stamp: Stamp) -> Unit,
    onMessageClick: ((Message) -> Unit) = {},
) {
    // As in TopicHeader, message is null until the LiveData emits, and the author, media and count
    // views below all handle that state.
    val message by remember { data }.observeAsState()
    // Keying remember on authorId means cache.users.observe is called again only when the author
    // changes; if there is no message or id, author is null and the name text falls back to empty.
    val author = remember(message?.authorId) {
        message?.authorId?.let { cache.users.observe(it) }
    }?.observeAsState()
    // Only the first media id is looked up, so a message with several attachments shows just its
    // first one here.
    val media = remember(message?.media?.firstOrNull()) {
        message?.media?.firstOrNull()?.let { cache.media.observe(it) }
    }?.observeAsState()
    // Until the media record arrives, both dimensions are null and imageSize returns the default
    // banner size, so the image slot can change size when the data loads.
    val mediaSize = imageSize(width = media?.value?.width, height = media?.value?.height)
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.white_dimgray))
                .padding(16.dp, 8.dp, 16.dp, 16.dp)
                .pointerInput(Unit) { detectTapGestures(onLongPress = { message?.let { onMessageClick(it) } }) }
        ) {
            Avatar(
                Modifier.border(BorderStroke(2.dp, Color(0xFF5AA7B8)), CircleShape),
                remember(author?.value?.avatar) { author?.value?.avatar?.media(cache)?.id.toString() },
                { onAvatarClick() },
                40,
                cache
            )
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .clip(RoundedCornerShape(12.dp))
            ) {
                Column(modifier = Modifier.padding(horizontal = 10.dp)) {
                    // The author and time row appears only once a message exists, so the loading
                    // state shows no empty header.
                    if (remember(message) { message != null }) {
                        Row(
                            modifier = Modifier.padding(bottom = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = author?.value?.name?.toString() ?: "",
                                color = Color(0xFF697DA8),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.W900
                            )
                            // The relative time text is rebuilt only when the creation timestamp
                            // changes.
                            Text(
                                text = remember(message?.createdAt?.time) {
                                    "· ${message?.createdAt?.let { DateFormats.formatRelative(it, null, false) }}"
                                },
                                modifier = Modifier.padding(start = 4.dp),
                                color = colorResource(id = R.color.gray_300),
                                fontSize = 10.sp,
                                textAlign = TextAlign.End
                            )
                        }
                    }
                    Row {
                        // Whether the message has media ids decides between the image and the
                        // text; when there are none, the text falls back to a fixed string if
                        // content is null.
                        if (message?.media?.isNotEmpty() == true) {
                            val url = media?.value?.url
                            val context = LocalContext.current
                            // The Coil request is built again only when the url changes; it turns
                            // off hardware bitmaps and fades the image in over 750 ms.
                            val request = remember(url) {
                                ImageRequest.Builder(context)
                                    .data(url)
                                    .allowHardware(false)
                                    .crossfade(750)
                                    .build()
                            }
                            val painter = rememberAsyncImagePainter(request)
                            // Because of ContentScale.Crop the image fills the box from imageSize
                            // and any overflow is cut off, so a 100x300 picture shown at 100x192
                            // dp is cropped, not squashed.
                            Image(
                                painter = painter,
                                contentDescription = "Media",
                                modifier = Modifier
                                    .size(mediaSize.width.dp, mediaSize.height.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = ripple(),
                                        onClick = { media?.value?.url?.let { onMediaClick.apply(it) } }
                                    ),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            Text(
                                text = message?.content ?: "该消息已被删除",
                                color = colorResource(id = R.color.secondary_lighter),
                                fontSize = 14.sp
                            )
                        }
                    }
                    // MessageReactions hands back three values; the third is ignored and only the
                    // id and stamp go on to onReactionClick.
                    MessageReactions(message, { id, stamp, _ -> onReactionClick(id, stamp) })
                }
            }
        }
        // The reply bar under the message shows a loading text until the message arrives and after
        // that the message's replyMessageCount.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0xFFEDEEF0))
                .fillMaxWidth()
                .padding(4.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.talk_bubble),
                contentDescription = "Comment Bubble",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = remember(message?.replyMessageCount) {
                    if (message == null) "载入中" else "共" + (message?.replyMessageCount) + "条回复"
                },
                color = Color(0xFF5AA7B8),
                fontWeight = FontWeight.W900
            )
        }
    }
}

// Portrait media is shown 192 high and at most 192 wide; anything else gets a wide 150-high banner.
fun imageSize(
    width: Int?,
    height: Int?
): Size {
    // The fallback width is CacheSetup.pageSize minus 52, and the height is fixed at 150.
    val defaultSize = Size(CacheSetup.pageSize - 52, 150)
    // Both dimensions must be known and the width must not exceed the height; square media counts
    // as portrait, so 400x400 gives 192x192, while 500x300 or any null dimension gives the
    // default.
    if (width != null && height != null && width <= height) {
        // The width is capped at 192 and the height is always 192, so 100x300 gives 100x192 and
        // 250x600 gives 192x192; the aspect ratio is not kept.
        return Size(minOf(width, 192), 192)
    }
    return defaultSize
}
