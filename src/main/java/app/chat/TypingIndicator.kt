/*
 * Renders a chat typing strip from a LiveData list of typing entries. drawTypingList observes the
 * list and draws up to three overlapping circular avatars through drawAvatar. Any remaining
 * typists are summed in a "+n" bubble from drawOverflowCount. A pill beside them holds a label and
 * the pulsing dots from drawTypingDots. Nothing is drawn while the list is null or empty.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import app.ack.TimedTyping
import cn.cyratia.mew.R
import coil.compose.rememberAsyncImagePainter

/**
 * The dots rest at 0.7 alpha and animate up to full opacity and back.
 */
private const val DOTS_ALPHA_NORMAL = 0.7f
private const val DOTS_ALPHA_TYPING = 1.0f

// At most this many avatars are shown; the rest is summed up as "+n".
private const val MAX_AVATARS = 3

@Composable
fun drawAvatar(timedTyping: TimedTyping) {
    Surface(
        modifier = Modifier.size(28.dp),
        shape = CircleShape,
        elevation = 4.dp
    ) {
        // Falls back to the default avatar when the user has no avatar url.
        val model: Any = timedTyping.user?.avatar?.smallUrl ?: R.drawable.default_avatar
        // Coil loads the model asynchronously, and the placeholder shows the default avatar until
        // a remote image arrives.
        val painter = rememberAsyncImagePainter(
            model = model,
            placeholder = painterResource(R.drawable.default_avatar)
        )
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier.size(28.dp).clip(CircleShape).background(Color.Transparent),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun drawTypingList(typingList: LiveData<List<TimedTyping>>) {
    // observeAsState yields null until the LiveData first emits, so every read below has to handle
    // null.
    val typingState = typingList.observeAsState()
    val isNotEmpty = !readTypingList(typingState).isNullOrEmpty()
    // Takes at most the first MAX_AVATARS entries. With 5 typists, indices 0 to 2 are shown, and
    // with 2 typists both are shown.
    val shownTypings = typingState.value?.let { it.subList(0, it.size.coerceAtMost(MAX_AVATARS)) }
    // Counts the typists left over for the "+n" bubble. For example, 5 typists give 5 - 3 = 2,
    // while 2 typists give -1, which is clamped to 0 so no bubble is drawn.
    val overflowCount = ((typingState.value?.size ?: 0) - MAX_AVATARS).coerceAtLeast(0)
    if (!typingState.value.isNullOrEmpty()) {
        Row(
            modifier = Modifier.height(40.dp).padding(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatars overlap each other through the negative spacing.
            Row(
                modifier = Modifier.background(Color.White),
                horizontalArrangement = Arrangement.spacedBy((-14).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With 28dp items and -14dp spacing, each avatar and the overflow bubble covers
                // half of the item before it.
                shownTypings?.forEach { drawAvatar(it) }
                if (overflowCount != 0) {
                    drawOverflowCount(overflowCount)
                }
            }
            // RoundedCornerShape(50) is a percentage, so the 28dp-high surface becomes a pill with
            // fully rounded ends.
            Surface(
                modifier = Modifier.height(28.dp).padding(start = 8.dp),
                shape = RoundedCornerShape(50),
                elevation = 4.dp
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 9.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (isNotEmpty) {
                        Text(
                            text = "\u6b63\u5728\u8f93\u5165",
                            color = colorResource(R.color.primary_new),
                            fontSize = 10.sp
                        )
                        drawTypingDots(Modifier.padding(start = 5.dp))
                    }
                }
            }
        }
    }
}

/**
 * Returns the state's current value unchanged. Reading it during composition subscribes the caller
 * to later changes.
 */
fun readTypingList(state: State<List<TimedTyping>?>): List<TimedTyping>? {
    return state.value
}

@Composable
fun drawOverflowCount(i: Int = 0) {
    Surface(
        modifier = Modifier.size(28.dp),
        shape = CircleShape,
        elevation = 4.dp
    ) {
        Box(
            modifier = Modifier.fillMaxSize().wrapContentSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "+$i",
                color = Color(0xFF345ABC),
                fontSize = 10.sp
            )
        }
    }
}

@Composable
fun drawTypingDots(modifier: Modifier = Modifier) {
    // The caller's modifier is applied before the fixed 28dp height, so the start padding from
    // drawTypingList sits outside the dot box.
    Box(
        modifier = Modifier.then(modifier).height(28.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.size(22.dp, 16.dp).clip(RoundedCornerShape(8)),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Three dots, each with its own pulsing alpha.
                (0..2).map { index ->
                    val dotAlpha = remember { Animatable(DOTS_ALPHA_NORMAL) }
                    // The effect is keyed on the remembered Animatable, so it launches once per
                    // dot. The infinite animation is cancelled only when the dot leaves
                    // composition.
                    LaunchedEffect(dotAlpha) {
                        // Each cycle takes 600ms up to full alpha and 600ms back in reverse.
                        // StartOffset delays the three dots by 0, 200 and 400ms, so the pulse
                        // travels from left to right.
                        dotAlpha.animateTo(
                            DOTS_ALPHA_TYPING,
                            infiniteRepeatable(
                                tween(durationMillis = 600),
                                RepeatMode.Reverse,
                                StartOffset(index * 200)
                            )
                        )
                    }
                    // Reading dotAlpha.value here recomposes the dot on every animation frame.
                    Canvas(modifier = Modifier.size(5.dp).alpha(dotAlpha.value)) {
                        drawCircle(Color.Gray)
                    }
                }
            }
        }
    }
}
