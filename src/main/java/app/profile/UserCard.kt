package app.profile

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import cn.cyratia.mew.R

/**
 * Fixed height for the whole card, including whatever the three slot lambdas draw.
 */
val CARD_HEIGHT = 300.dp
@Composable
fun UserCard(
    avatar: Any?,
    name: String,
    username: String,
    first: @Composable() () -> Unit = {},
    second: @Composable() () -> Unit = {},
    third: @Composable() () -> Unit = {}
) {
    // third() is the last child of this Box, so it is drawn above the column and can overlay any
    // part of the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(CARD_HEIGHT)
    ) {
        Column {
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier.size(128.dp)
                    ) {
                        // The shadow is set before the clip, so the circular clip does not cut the
                        // shadow off.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                // 25% black ambient shadow
                                .shadow(4.dp, CircleShape, ambientColor = Color(0x40000000))
                                .clip(CircleShape)
                        ) {
                            val context = LocalContext.current
                            // Keyed on avatar, so a new request is built only when avatar changes.
                            // The context used is the one current at that build.
                            val request = remember(avatar) {
                                ImageRequest.Builder(context).apply {
                                    // A null avatar loads the bundled default drawable, so a
                                    // missing avatar still shows the default image.
                                    data(avatar ?: AppCompatResources.getDrawable(context, R.drawable.default_avatar))
                                    // Keeps the decoded bitmap out of hardware memory.
                                    allowHardware(false)
                                    placeholder(R.drawable.default_avatar)
                                    // Applied after the settings above, so any setting it repeats
                                    // overrides theirs.
                                    AvatarRequestConfig(this)
                                }.build()
                            }
                            val painter = rememberAsyncImagePainter(request)
                            Image(
                                painter = painter,
                                contentDescription = "Avatar",
                                modifier = Modifier
                                    .size(128.dp)
                                    .shadow(4.dp, CircleShape),
                                alignment = Alignment.Center,
                            )
                            // This is drawn after the Image inside the clipped circle, so it
                            // appears over the avatar and is cut to the circle.
                            first()
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = name,
                        color = colorResource(id = R.color.text_body),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // An empty username still renders as a lone "@".
                    Text(
                        text = "@$username",
                        color = colorResource(id = R.color.text_disable),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
            // second() sits in the column below the name row, within the card's fixed height.
            second()
        }
        third()
    }
}
