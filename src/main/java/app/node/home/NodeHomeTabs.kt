/*
 * Draws the rounded tab chips of a node home tab row: a fixed "all" chip, a pin chip and one chip
 * per topic. Each chip observes the same LiveData selection key and compares it with its own key
 * ("all", "pin", or "t" plus the topic id), so setting that LiveData changes which chip looks
 * selected. Colors animate between the two states, and topic chips take their colors, icon and
 * name from a topic they observe in the object cache.
 */
package app.node.home

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import cn.cyratia.mew.R
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Topic
import coil.compose.rememberAsyncImagePainter

/**
 * Selected when the shared key equals "all". Text and background animate between a dark selected
 * scheme and black text on a faint gray.
 */
@Composable
fun AllTab(selectedKey: LiveData<String?>) {
    val selectedKeyState = selectedKey.observeAsState()
    val selected = selectedKeyState.value == "all"
    val txColor by animateColorAsState(
        targetValue = if (selected) Color.White else Color.Black
    )
    val bgColor by animateColorAsState(
        targetValue = if (selected) Color(51, 51, 51) else Color(102, 102, 102, 30)
    )
    Box(
        modifier = Modifier
            .background(
                color = bgColor, RoundedCornerShape(8.dp)
            )
            .height(32.dp)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text("ALL", color = txColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun PinTab(selectedKey: LiveData<String?>) {
    val selectedKeyState = selectedKey.observeAsState()
    val selected = selectedKeyState.value == "pin"
    val bgColor by animateColorAsState(
        targetValue = if (selected) Color(51, 51, 51) else Color(102, 102, 102, 30)
    )
    Box(
        modifier = Modifier
            .background(
                color = bgColor, RoundedCornerShape(8.dp)
            )
            .height(32.dp)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_node_tab_pin),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp),
                colorFilter = ColorFilter.tint(if (selected) Color.White else Color.Black)
            )
            // The label and its spacer exist only while selected, so the chip widens when chosen
            // and shrinks back to the bare tinted icon otherwise.
            if (selected) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "置顶",
                    fontSize = 12.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Selected when the key equals "t" followed by topicId, so topicId "42" matches key "t42". When
 * enabled is false and the chip is not selected, it shows black text on a fixed neutral background
 * instead of topic colors.
 */
@Composable
fun TopicTab(
    selectedKey: LiveData<String?>,
    topicId: String,
    cache: ObjectCache,
    enabled: Boolean
) {
    val selectedKeyState = selectedKey.observeAsState()
    val selected = selectedKeyState.value == "t$topicId"
    // Recomposes when the cached topic changes. The value is null until a topic is present, and
    // each value derived below has its own fallback for that case.
    val topicState = cache.topics.observe(topicId).observeAsState()
    val colorValue = topicState.unwrapTopic()?.icon?.colorValue
    // Keeps only the red, green and blue channels, so the result is always opaque. For example,
    // colorValue 0x80FF0000 gives opaque red, and a missing color gives black.
    val baseColor = Color(
        android.graphics.Color.red(colorValue ?: android.graphics.Color.BLACK),
        android.graphics.Color.green(colorValue ?: android.graphics.Color.BLACK),
        android.graphics.Color.blue(colorValue ?: android.graphics.Color.BLACK)
    )
    val txColor by animateColorAsState(
        targetValue = if (selected) Color.White else {
            if (!enabled) {
                Color.Black
            } else {
                // Unlike baseColor, this uses the full packed color including alpha, and
                // transparent when the topic or its color is missing.
                Color(topicState.value?.icon?.colorValue ?: android.graphics.Color.TRANSPARENT)
            }
        }
    )
    val bgColor by animateColorAsState(
        targetValue = if (selected) baseColor else {
            if (!enabled) {
                Color(0xFFEAE8EC)
            } else {
                // Same hue at 10% opacity, so red becomes a faint red tint behind the text.
                baseColor.copy(alpha = 0.1f)
            }
        }
    )
    Box(
        modifier = Modifier
            .background(
                color = bgColor, RoundedCornerShape(8.dp)
            )
            .height(32.dp)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a fixed 20dp size and no tint, so it keeps the colors of the loaded
            // image.
            Image(
                painter = rememberAsyncImagePainter(
                    topicState.value?.icon?.url
                ), contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The name is limited to one line with an ellipsis and stays empty until the topic is
            // available.
            Text(
                text = topicState.value?.name ?: "",
                fontSize = 12.sp,
                color = txColor,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Returns the state's current value. Reading it during composition subscribes the caller to
 * changes, just as reading value directly does.
 */
fun State<Topic?>.unwrapTopic(): Topic? {

    return value;
}
