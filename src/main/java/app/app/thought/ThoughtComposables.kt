/*
 * Draws one thought in a feed as Compose UI: a card with a header, the root message, a list of
 * reply previews, and a footer holding the reaction bar and a view-replies control.
 * ThoughtItemContent turns a ThoughtItem and its ThoughtCallbacks into the plain lambdas that
 * ThreadContent takes, and ThreadContent hands them down to MessageRow, MessageBody, MessageText,
 * ThoughtImages and ThoughtStamp. The reaction strip and the image gallery are classic Android
 * views, so their data reaches them through snapshot state turned into a Flow, then LiveData, and
 * is observed with the current lifecycle owner. Callbacks are wrapped in rememberUpdatedState so
 * that listeners set once on those views still call the latest lambdas after recomposition.
 */
package app.thought

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.asLiveData
import app.profile.Avatar as UserAvatar
import thought.TopicLocation
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Reaction
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.models.findSticker
import cn.cyratia.mew.core.models.isSnowflake
import cn.cyratia.mew.core.models.isThread
import cn.cyratia.mew.core.models.stamp
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.LayoutThoughtImageBinding
import cn.cyratia.mew.ui.thought.ThoughtReactionLayout
import text.StringHelper
import coil.compose.rememberAsyncImagePainter as rememberUrlPainter
import cn.cyratia.mew.core.models.media
import compose.rememberDerivedStateOf
import kotlinx.coroutines.flow.Flow
import richtext.TextLink
import app.util2.DateFormats

private val ThoughtMetaStyle: TextStyle = TextStyle(
    color = Color(0xFF333333),
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium,
    lineHeight = 22.4.sp
)

private val ThoughtSubtitleStyle: TextStyle = TextStyle(
    color = Color(0xFF697DA8),
    fontSize = 14.sp,
    fontWeight = FontWeight.Medium,
    lineHeight = 19.6.sp
)

private val ThoughtCaptionStyle: TextStyle = TextStyle(
    color = Color(0xFF999999),
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 18.sp
)

/**
 * MessageTextStyle and DeletedTextStyle share size, weight and line height and differ only in
 * color, so swapping them when a message turns deleted does not change the text's layout.
 */
val MessageTextStyle: TextStyle = TextStyle(
    color = Color(0xFF333333),
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 23.8.sp
)

val DeletedTextStyle: TextStyle = TextStyle(
    color = Color(0xFF999999),
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 23.8.sp
)

val ReplyCountStyle: TextStyle = TextStyle(
    color = Color(0xFF3E9AAE),
    fontSize = 12.sp,
    fontWeight = FontWeight.Medium,
    lineHeight = 16.sp
)

val PreviewTextStyle: TextStyle = TextStyle(
    fontSize = 10.sp,
    color = Color(0xFF333333),
    fontWeight = FontWeight.Normal,
    lineHeight = 16.sp
)

val AuthorNameStyle: TextStyle = TextStyle(
    fontSize = 10.sp,
    color = Color(0xFF697DA8),
    fontWeight = FontWeight.Medium,
    lineHeight = 14.sp
)

val TimestampStyle: TextStyle = TextStyle(
    fontSize = 10.sp,
    color = Color(0xFFCCCCCC),
    fontWeight = FontWeight.Normal,
    lineHeight = 14.sp
)

/**
 * Shows the add-reaction button and a ThoughtReactionLayout in the left 70% of the row, and
 * whatever viewAll draws at the right end. Reactions are null while options.reactionEnabled is
 * false and otherwise the thought's list, with null read as empty. The list reaches the Android
 * view only through LiveData observed with the composition's lifecycle owner.
 */
@Composable
fun ThoughtReactionBar(
    thought: Thought,
    options: ThoughtListAdapterOptions,
    viewAll: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onClickAdd: (() -> Unit)? = null,
    onReactionClick: ((Reaction) -> Unit)? = null,
    onClickMore: (() -> Unit)? = null,
) {
    // Each parameter is held in updated state so that derived values and listeners installed once
    // on the Android view read the newest options, thought and callbacks rather than those from
    // the first composition.
    val optionsState = rememberUpdatedState(options)
    val reactionEnabled = rememberDerivedStateOf { optionsState.value.reactionEnabled }
    val onClickAddState = rememberUpdatedState(onClickAdd)
    val onReactionClickState = rememberUpdatedState(onReactionClick)
    val onClickMoreState = rememberUpdatedState(onClickMore)
    val thoughtState = rememberUpdatedState(thought)
    // The value is null when reactions are disabled and a list otherwise, so a thought with no
    // reactions and a disabled bar both end up as an empty list in the view, through orEmpty in
    // the observer.
    val reactions = rememberDerivedStateOf {
        if (optionsState.value.reactionEnabled) {
            thoughtState.value.reactions ?: emptyList()
        } else null
    }
    // Both are remembered without keys, so the flow and LiveData are built once per composition
    // and keep emitting as the derived state changes; snapshotFlow only emits when the new value
    // differs from the previous one.
    val reactionsFlow = remember { snapshotFlow { reactions.value } }
    val reactionsLiveData = remember { reactionsFlow.asLiveData() }
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    Row(
        modifier = modifier.padding(16.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left group takes 70% of the width, and the right group is laid out unbounded so the
        // view-all control keeps its full size even if it overflows the remaining space.
        Row(
            modifier = Modifier.fillMaxWidth(0.7f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The add button is disabled while reactions are disabled, so onClickAdd is not
            // invoked then, even if non-null.
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = reactionEnabled.value,
                        onClick = { onClickAddState.value?.invoke() }
                    )
                    .size(28.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.thought_reaction_add),
                    contentDescription = "Thought Reaction Add",
                    modifier = Modifier.fillMaxSize(),
                )
            }
            // The factory builds the view once, but update can run again on recomposition, so it
            // removes the old observer before observing; that keeps a single observer and stops
            // the list from being set twice per change. onRelease removes it when the view leaves
            // the composition.
            AndroidView(
                factory = { context -> ThoughtReactionLayout(context, null) },
                modifier = Modifier.padding(start = 8.dp).height(28.dp).fillMaxWidth(),
                onRelease = { reactionsLiveData.removeObservers(lifecycleOwner.value) },
                update = { reactionLayout ->
                    reactionLayout.clipChildren = false
                    reactionLayout.clipToPadding = false
                    reactionsLiveData.removeObservers(lifecycleOwner.value)
                    reactionsLiveData.observe(lifecycleOwner.value) { list -> reactionLayout.reactions = list.orEmpty() }
                    reactionLayout.setOnClickReactionListener { _, reaction -> onReactionClickState.value?.invoke(reaction) }
                    reactionLayout.setOnClickMoreListener { onClickMoreState.value?.invoke() }
                }
            )
        }
        Row(
            modifier = Modifier.wrapContentWidth(unbounded = true),
            verticalAlignment = Alignment.CenterVertically
        ) {
            viewAll()
        }
    }
}

/**
 * Adapts a list item to ThreadContent by binding each callback to the current item through
 * ThoughtCallbacks. Clicks on the text and on the card both go to onThoughtOpen, the add-reaction
 * button goes to onItemLongClick, and links are passed on with false as the first argument. The
 * item and listeners are read through updated state, so lambdas created earlier still reach the
 * newest ones.
 */
@Composable
fun ThoughtItemContent(
    cache: ObjectCache,
    thought: Thought,
    message: Message?,
    rootAuthor: User,
    replyMessages: List<Message>,
    topic: Topic?,
    options: ThoughtListAdapterOptions,
    compactViewAll: Boolean = false,
    showDivider: Boolean = true,
    item: ThoughtItem,
    listeners: ThoughtCallbacks,
) {
    val currentItem by rememberUpdatedState(item)
    val currentListeners by rememberUpdatedState(listeners)
    ThreadContent(
        cache = cache,
        thought = thought,
        message = message,
        rootAuthor = rootAuthor,
        replyMessages = replyMessages,
        topic = topic,
        options = options,
        compactViewAll = compactViewAll,
        showDivider = showDivider,
        onClickTopic = { currentListeners.onTopicNameClick?.invoke(it) },
        onClickAuthor = { currentListeners.onCommentClick?.invoke(currentItem) },
        onClickMenu = { currentListeners.onItemClick?.invoke(currentItem) },
        onClickLink = { currentListeners.onLinkClick?.invoke(false, it) },
        onClickText = { currentListeners.onThoughtOpen?.invoke(currentItem) },
        onClickAddReaction = { currentListeners.onItemLongClick?.invoke(currentItem) },
        onClickReaction = { reaction -> currentListeners.onReactionClick?.invoke(currentItem, reaction) },
        onClickReactionMore = { currentListeners.onMoreClick?.invoke(currentItem) },
        onClickViewTopic = { currentListeners.onCommentOpen?.invoke(currentItem) },
        onClickCard = { currentListeners.onThoughtOpen?.invoke(currentItem) },
        onClickImage = { index -> currentListeners.onMediaClick?.invoke(currentItem, index) }
    )
}

/**
 * Builds the card through thoughtCard from three slots, the header, the body and the footer, plus
 * the card click and an empty extra slot. Threads place the topic after the time and other
 * thoughts place it at the top end, and the header menu is shown only when options.menuEnabled is
 * set.
 */
@Composable
fun ThreadContent(
    cache: ObjectCache,
    thought: Thought,
    message: Message?,
    rootAuthor: User,
    replyMessages: List<Message>,
    topic: Topic?,
    options: ThoughtListAdapterOptions,
    compactViewAll: Boolean = false,
    showDivider: Boolean = true,
    onClickTopic: ((Topic) -> Unit)? = null,
    onClickAuthor: (() -> Unit)? = null,
    onClickMenu: (() -> Unit)? = null,
    onClickLink: (String) -> Unit,
    onClickText: () -> Unit,
    onClickAddReaction: (() -> Unit)? = null,
    onClickReaction: ((Reaction) -> Unit)? = null,
    onClickReactionMore: (() -> Unit)? = null,
    onClickViewTopic: () -> Unit,
    onClickCard: () -> Unit,
    onClickImage: (Int) -> Unit,
) {
    thoughtCard(
        {
            thoughtHeader(
                cache,
                rootAuthor,
                thought,
                topic,
                if (thought.isThread()) TopicLocation.AFTER_TIME else TopicLocation.TOP_END,
                showBottomSheet = options.menuEnabled,
                onTopicClick = onClickTopic,
                onAvatarClick = onClickAuthor,
                onMenuClick = onClickMenu,
            )
        },
        {
            Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                // The replies are read through derived state so that the loop below picks up a new
                // list passed in on recomposition.
                val replyMessagesState = rememberUpdatedState(replyMessages)
                val replies = rememberDerivedStateOf { replyMessagesState.value }
                MessageRow(
                    cache = cache,
                    message = message,
                    user = rootAuthor,
                    onClickLink = onClickLink,
                    onClickText = onClickText,
                    onClickImage = onClickImage,
                )
                // Each reply row has a 44dp column for a 24dp avatar and a thread line, then the
                // author name, relative time and a one-line preview. The author is looked up in
                // the cache only when authorId changes, and a missing author shows no avatar image
                // and an empty name.
                replies.value.forEachIndexed { index, replyMessage ->
                    val author = remember(replyMessage.authorId) { replyMessage.authorId.user(cache) }
                    // With IntrinsicSize.Min the row is as tall as its tallest child needs, so
                    // fillMaxHeight on the line box stretches the connector to the height of the
                    // reply text beside it.
                    Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                        Column(modifier = Modifier.width(44.dp).padding(start = 9.dp, end = 9.dp)) {
                            UserAvatar(avatar = author?.avatar, size = 24, cache = cache)
                            // Thread line below the avatar, except for the last reply
                            if (index != replies.value.lastIndex) {
                                Box(
                                    modifier = Modifier
                                        .width(24.dp)
                                        .heightIn(min = 16.dp)
                                        .padding(top = 2.dp, bottom = 2.dp)
                                        .fillMaxHeight(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The line is drawn at x = 0 of a canvas with no width of its
                                    // own, which the centered box places in the middle of its 24dp
                                    // width, under the avatar.
                                    Canvas(modifier = Modifier.fillMaxHeight()) {
                                        drawLine(
                                            color = Color(0xFFEEEEEE),
                                            start = Offset(0f, 0f),
                                            end = Offset(0f, size.height),
                                            strokeWidth = 2.dp.toPx()
                                        )
                                    }
                                }
                            }
                        }
                        Column(modifier = Modifier.padding(start = 8.dp)) {
                            Row {
                                Text(text = author?.name ?: "", maxLines = 1, style = AuthorNameStyle)
                                // Keyed on updatedAt and createdAt. createdAt is shown when updatedAt is
                                // null.
                                val time = remember(replyMessage.updatedAt, replyMessage.createdAt) {
                                    "· " + DateFormats.formatRelative(replyMessage.updatedAt ?: replyMessage.createdAt)
                                }
                                Text(
                                    text = time,
                                    modifier = Modifier.padding(start = 3.dp),
                                    maxLines = 1,
                                    style = TimestampStyle
                                )
                            }
                            // The preview is cached per reply object and shown on one line without
                            // wrapping, ellipsized when it is too long.
                            val preview = remember(replyMessage) { replyMessage.previewText }
                            Text(
                                text = preview,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1,
                                style = PreviewTextStyle
                            )
                        }
                    }
                }
            }
        },
        {
            // The footer always has the reaction bar and, when showDivider is true, a 1dp
            // full-width divider under it, so the last card in a list can omit it.
            Column {
                ThoughtReactionBar(
                    thought,
                    options,
                    {
                        // compactViewAll picks the small clickable text, and otherwise the filled
                        // outlined button; both show thought.replyMessageCount and call
                        // onClickViewTopic.
                        if (compactViewAll) {
                            ViewTopicText(thought.replyMessageCount, onClickViewTopic)
                        } else {
                            ViewTopicButton(thought.replyMessageCount, onClickViewTopic)
                        }
                    },
                    onClickAdd = onClickAddReaction,
                    onReactionClick = onClickReaction,
                    onClickMore = onClickReactionMore,
                )
                if (showDivider) {
                    Divider(
                        modifier = Modifier.fillMaxWidth(1f),
                        color = Color(0xFFEEEEEE),
                        thickness = 1.dp
                    )
                }
            }
        },
        onClickCard,
        extra = {},
    )
}

/**
 * Shows the message's media as a 188dp-tall gallery from a view binding, and nothing at all when
 * the list is null or empty. The flow and LiveData are remembered before that check, so they stay
 * the same object while the list goes from empty to non-empty and back.
 */
@Composable
fun ThoughtImages(
    list: List<String>?,
    cache: ObjectCache,
    onClickImage: (Int) -> Unit,
) {
    val imagesFlow = rememberAsFlow(list)
    val imagesLiveData = remember { imagesFlow.asLiveData() }
    val cacheState = rememberUpdatedState(cache)
    val lifecycleOwner = LocalLifecycleOwner.current
    if (!list.isNullOrEmpty()) {
        AndroidViewBinding(
            factory = LayoutThoughtImageBinding::inflate,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp).height(188.dp),
            onRelease = { imagesLiveData.removeObservers(lifecycleOwner) },
        ) {
            // The binding update can run more than once, so the observer is removed before it is
            // added again. Each media id is resolved through the cache, and ids that do not
            // resolve to media with an optimized URL are dropped: with three ids and one
            // unresolved, the gallery gets two URLs, and the indexes given to onClickImage count
            // those two.
            val data = imagesLiveData
            data.removeObservers(lifecycleOwner)
            data.observe(lifecycleOwner) { images -> gallery.images = images.orEmpty().mapNotNull { it.media(cacheState.value)?.optimizedUrl } }
            gallery.onClickImageView = onClickImage
        }
    }
}

/**
 * Draws a 20dp sticker under the message. Snowflake-form ids are loaded from the URL of the cached
 * stamp through Coil's async painter, and other ids are looked up as bundled stickers by drawable
 * resource. A null id, or a bundled id with no icon, draws nothing.
 */
@Composable
fun ThoughtStamp(stamp: String?, cache: ObjectCache) {
    if (stamp != null) {
        val painter: Painter? = if (stamp.isSnowflake()) {
            rememberUrlPainter(stamp.stamp(cache)?.url)
        } else {
            // The bundled sticker lookup is remembered per id, so findSticker runs again only when
            // the stamp string changes.
            val icon = remember(stamp) { findSticker(stamp)?.icon }
            if (icon != null) painterResource(id = icon) else null
        }
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = "Sticker",
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp).size(20.dp)
            )
        }
    }
}

/**
 * Shows up to four lines of message text with URLs styled and clickable. When deleted is true a
 * fixed deletion notice replaces the text and DeletedTextStyle is used; null or empty content
 * renders nothing.
 */
@Composable
fun MessageText(
    text: String?,
    deleted: Boolean,
    onClickLink: (String) -> Unit,
    onClickText: () -> Unit,
    modifier: Modifier = Modifier
) {
    val content = if (deleted) "该消息已被删除" else text
    if (!content.isNullOrEmpty()) {
        // Splits the content into plain runs and link runs, keyed on the content so the URL scan
        // runs again only when the text changes. For "go x.io now", plain "go " is appended and
        // index moves to 3, "x.io" is appended with its annotation and index moves to 7, and since
        // 7 <= lastIndex 10 the tail " now" is appended.
        val annotatedContent = remember(content) {
            val links = StringHelper.findUrls(content).asSequence().map { url -> TextLink(url, "url", url) }
            val linkStyle = SpanStyle(color = Color(0xFF697DA8))
            buildAnnotatedString {
                var index = 0
                for (link in links) {
                    // Each search starts at the end of the previous link, so a URL that repeats
                    // maps to its next occurrence. A URL not found from there is skipped and its
                    // text stays in the plain run appended later.
                    val start = content.indexOf(link.text, index)
                    if (start != -1) {
                        if (start != index) {
                            val plain = content.substring(index until start)
                            append(plain)
                            index += plain.length
                        }
                        // The annotation spans exactly the link text, because pop closes it right
                        // after the styled append.
                        pushStringAnnotation(tag = link.tag, annotation = link.annotation)
                        withStyle(linkStyle) {
                            append(link.text)
                        }
                        pop()
                        index += link.text.length
                    }
                }
                // When the content ends with a link, index equals its length and nothing more is
                // appended.
                if (index <= content.lastIndex) {
                    append(content.substring(index..content.lastIndex))
                }
            }
        }
        // A tap is looked up among annotations tagged url at the tapped offset. With a match the
        // annotation's value goes to onClickLink, and otherwise the tap counts as a click on the
        // text.
        ClickableText(
            text = annotatedContent,
            modifier = modifier.wrapContentHeight(),
            style = if (deleted) DeletedTextStyle else MessageTextStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            onClick = { offset ->
                val annotation = annotatedContent.getStringAnnotations("url", offset, offset).firstOrNull()
                if (annotation == null) {
                    onClickText()
                } else {
                    onClickLink(annotation.item)
                }
            }
        )
    }
}

/**
 * Stacks the message text, images and sticker. A message counts as deleted when its author is
 * blocked or the message is null; then only the deletion notice is shown, and the images and
 * sticker are not composed.
 */
@Composable
fun MessageBody(
    cache: ObjectCache,
    message: Message?,
    user: User,
    onClickLink: (String) -> Unit,
    onClickText: () -> Unit,
    onClickImage: (Int) -> Unit,
) {
    val userState = rememberUpdatedState(user)
    val currentMessage by rememberUpdatedState(message)
    // Derived state means that a change of user or message which leaves the deleted flag the same
    // does not invalidate the readers of that flag.
    val deleted = rememberDerivedStateOf { userState.value.isBlock || currentMessage == null }
    Column {
        MessageText(
            text = message?.content,
            deleted = deleted.value,
            onClickLink = { onClickLink(it) },
            onClickText = { onClickText() }
        )
        if (!deleted.value) {
            ThoughtImages(
                list = rememberDerivedStateOf { currentMessage?.media }.value,
                cache = cache,
                onClickImage = onClickImage
            )
            ThoughtStamp(stamp = rememberDerivedStateOf { currentMessage?.stamp }.value, cache = cache)
        }
    }
}

/**
 * Filled button, colored with the same teal as ReplyCountStyle, with an icon and the reply count.
 * Zero content padding lets the image and text paddings alone set its size.
 */
@Composable
fun ViewTopicButton(count: Int, onClickViewTopic: () -> Unit) {
    OutlinedButton(
        onClick = onClickViewTopic,
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = Color(0xFF3E9AAE),
            contentColor = Color.White
        ),
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_thought_thread_show_all),
            contentDescription = "View Topic Icon",
            modifier = Modifier.padding(start = 8.dp, top = 6.dp, bottom = 6.dp).size(20.dp)
        )
        // The label is rebuilt only when the count changes; the text color is set to white here,
        // overriding the color in ReplyCountStyle.
        val text = remember(count) { "查看回复 $count" }
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            color = Color.White,
            maxLines = 1,
            style = ReplyCountStyle
        )
    }
}

/**
 * Compact form of the view-replies control: one line of text in ReplyCountStyle, 16dp tall and
 * clickable with a ripple.
 */
@Composable
fun ViewTopicText(count: Int, onClickViewTopic: () -> Unit) {
    val text = remember(count) { "查看回复 $count" }
    Text(
        text = text,
        modifier = Modifier
            .height(16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClickViewTopic
            )
            .width(IntrinsicSize.Max),
        softWrap = false,
        maxLines = 1,
        style = ReplyCountStyle
    )
}

/**
 * Puts a 44dp gutter, with a vertical line in it, to the left of the message body. Because the row
 * has IntrinsicSize.Min height, the line grows to the body's height, including images and sticker.
 */
@Composable
fun MessageRow(
    cache: ObjectCache,
    message: Message?,
    user: User,
    onClickLink: (String) -> Unit,
    onClickText: () -> Unit,
    onClickImage: (Int) -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
        Box(
            modifier = Modifier.width(44.dp).padding(top = 2.dp, bottom = 2.dp).fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // The canvas has zero width, so the 2dp line sits at the center of the 44dp gutter,
            // the same x as the reply thread lines below it.
            Canvas(modifier = Modifier.fillMaxHeight()) {
                drawLine(
                    color = Color(0xFFEEEEEE),
                    start = Offset(0f, 0f),
                    end = Offset(0f, size.height),
                    strokeWidth = 2.dp.toPx()
                )
            }
        }
        Box(modifier = Modifier.padding(start = 8.dp, top = 2.dp, bottom = 8.dp).height(IntrinsicSize.Max)) {
            MessageBody(
                cache = cache,
                message = message,
                user = user,
                onClickLink = onClickLink,
                onClickText = onClickText,
                onClickImage = onClickImage
            )
        }
    }
}

// Exposes the latest value passed in as a flow of snapshot changes.
@Composable
fun <T> rememberAsFlow(value: T): Flow<T> {
    // The updated state is written on each recomposition, so the snapshot flow picks up each new
    // value while the flow object itself is created once per composition.
    val valueState = rememberUpdatedState(value)
    return remember { snapshotFlow { valueState.value } }
}
