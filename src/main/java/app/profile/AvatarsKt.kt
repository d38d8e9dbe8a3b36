/*
 * Draws circular user avatars with Coil. Avatar resolves an avatar key through the object cache to
 * a URL, loads it as a cropped circular image over a drop shadow, and makes it clickable only when
 * asked. AvatarStack overlaps up to four Avatars in a row and adds a circular "N+" badge counting
 * the rest.
 */
package app.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.media
import coil.annotation.ExperimentalCoilApi
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import kotlin.math.min

@ExperimentalCoilApi
@Composable
fun Avatar(modifier: Modifier = Modifier,
           avatar: String?,
           onClick: (() -> Unit)? = null,
           size: Int = 24,
           cache: ObjectCache = CoreAccess.getCore()
, ) {
    // A 50 percent corner radius turns the square box into a circle; the same shape clips the box,
    // its ripple and the image.
    val shape = RoundedCornerShape(50)
    // A null avatar short-circuits to a null url, which Coil renders with the fallback drawable.
    val url = avatar?.let {
        it.media(cache)
    }?.url
    // Click handling and the ripple are added only when onClick is given. The interaction source
    // is remembered so it survives recomposition.
    val clickable = if (onClick != null) Modifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple()
    ) {
        onClick()
    } else Modifier
    // The clip comes before the clickable modifier, so the ripple stays inside the circle.
    Box(modifier = modifier
        .clip(shape = shape)
        .then(clickable)
        .size(size.dp),
        contentAlignment = Alignment.Center) {
        // Shadow drawn underneath the avatar image
        Spacer(modifier = Modifier
            .size(size.dp)
            .padding(4.dp)
            .shadow(4.dp, shape))

        val context = LocalContext.current
        // Keyed on url, so the request is rebuilt only when the resolved address changes, not on
        // every recomposition.
        val imageRequest = remember(url) {
            // The default avatar is shown while loading (placeholder), after a failed load (error)
            // and for a null url (fallback); hardware bitmaps are turned off for the decoded
            // image.
            ImageRequest.Builder(context)
                .data(url)
                .allowHardware(false)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .fallback(R.drawable.default_avatar)
                .build()
        }

        val painter = rememberImagePainter(data = imageRequest)

        // Drawn after the Spacer, so it sits on top of the shadow; the white background fills
        // transparent areas, and Crop fills the circle without distortion.
        Image(painter = painter,
            contentDescription = "", modifier = Modifier
                .clip(shape = shape)
                .size(size.dp)
                .background(Color.White),
            contentScale = ContentScale.Crop
        )
    }
}

@ExperimentalCoilApi
@Composable
fun AvatarStack(avatarList: List<String>,
                onClick: (() -> Unit)? = null) {

    // Only the first four entries are drawn, so seven avatars show four plus a "3+" badge; min
    // keeps shorter lists in range, and an empty list draws nothing.
    val users = (avatarList.subList(0, min(4, avatarList.size)))
    Row(modifier = Modifier.height(24.dp),
        horizontalArrangement = Arrangement.spacedBy((-4).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy((-12).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            users.forEach {
                Avatar(avatar = it, onClick = onClick)
            }
        }
        if (avatarList.size > 4) {
            val remain = avatarList.size - 4
            val shape = RoundedCornerShape(50)
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(shape)
                    .border(1.dp, color = colorResource(id = R.color.primary), shape)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // remain is always at least 1 here, because this block only runs for more than
                // four avatars.
                Text(text = "$remain+",
                    color = colorResource(id = R.color.primary),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold)
            }
        }
    }
}
