/*
 * Renders a share panel in Compose and carries out the actions behind its buttons. ShareDialog
 * gives the panel a rounded white frame and hands the content to ShareOptions. ShareOptions stacks
 * a title, the ShareUserCard preview, the ShareLinkRow copy row, a row of channel buttons and a
 * cancel button. All of them read one ShareThoughtData and report back only through the onDismiss
 * and onShareToTopic callbacks passed in by the caller, so closing the panel is up to that caller.
 * Copying the link, system sharing and cancelling each end by calling onDismiss, while sharing to
 * a discussion calls onShareToTopic.
 */
package app.share

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import app.analytics.trackEvent
import app.thread.IndicatorPosition
import app.thread.ThreadIndicator
import toast.ToastHelper
import com.blankj.utilcode.util.ClipboardUtils
import cn.cyratia.mew.R
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Shows a tappable card holding the link. A tap copies the full url to the clipboard, shows a
 * success toast and then calls onCopied. The copy and the callback still happen when no toast can
 * be shown.
 */
@Composable
fun ShareLinkRow(url: String, onCopied: () -> Unit) {
    // Remembered so the ripple keeps one interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple()
    // Translucent black, used here for the card outline.
    val bg = Color.Black.copy(alpha = 0.2f)
    Column(modifier = Modifier
        .clickable(interactionSource = interactionSource, indication = rippleIndication) {
            ClipboardUtils.copyText(url)
            (ActivityUtils.getTopActivity() as? ComponentActivity)?.let {
                // The success toast stays up for 1500 ms.
                ToastHelper.of(it).showSuccess("已复制想法链接", 1500L)
            }
            // Runs last, after the clipboard write and the toast, so a caller that closes the
            // panel here does so only once the copy is done.
            onCopied()
        }
        .background(bg)
        .background(Color.White)
        .border(0.6f.dp, bg, RoundedCornerShape(8.dp))
        .height(73.dp)
        .fillMaxWidth()
    ) {
            // The 12dp top padding, the 24dp title row and the 8dp gap below it use 44dp of the
            // card's fixed 73dp height, leaving the rest for the single link line.
            Column(
                Modifier
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp)
            ) {
                Row(
                    Modifier
                        .height(24.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The fixed 24dp box centers the icon whatever the drawable's own size.
                    Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
                        Image(
                            painter = painterResource(R.drawable.ic_thread_share_url),
                            contentDescription = "Share URL"
                        )
                    }
                    Text(
                        text = "复制链接分享",
                        modifier = Modifier.padding(
                            start = 8.dp
                        ),
                        color = colorResource(R.color.text_caption),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // Only the displayed text is shortened, and the clipboard always gets the full
                // url. Example: a 60-character url shows its first 46 characters plus three dots,
                // while a url of exactly 46 characters is shown whole.
                Row(
                    Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Long links are cut to 46 characters
                    Text(
                        text = if (url.length > 46) url.substring(0, 46) + "..." else url,
                        color = colorResource(R.color.thread_share_url),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
    }
}

/**
 * Frames ShareOptions in a white box 443dp high with only the two top corners rounded.
 */
@Composable
fun ShareDialog(
    data: ShareThoughtData,
    onDismiss: () -> Unit,
    onShareToTopic: () -> Unit
) {
    Box(
        Modifier
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .fillMaxWidth()
            .height(443.dp)
            .background(color = Color.White)
    ) {
        // The 34dp bottom padding is larger than the side padding, which keeps the cancel button
        // away from the box's lower edge.
        Column(
            Modifier
                .padding(
                    top = 14.dp,
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 34.dp
                )
                .fillMaxSize(),
        ) {
            ShareOptions(data, onDismiss, onShareToTopic)
        }
    }
}

/**
 * Lays out the panel from top to bottom and holds the system-share logic. It closes nothing by
 * itself and relies on onDismiss for that.
 */
@Composable
fun ShareOptions(
    data: ShareThoughtData,
    onDismiss: () -> Unit,
    onShareToTopic: () -> Unit
) {
    // Read during composition because the click lambdas below need a Context to start the chooser.
    val context = LocalContext.current
    Column(
        modifier = Modifier.wrapContentSize()
    ) {
        // 分享
        Row(
            Modifier
                .fillMaxWidth(1f)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = "分享",
                color = colorResource(R.color.primary),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
        }

        /**
         * 用户信息栏背景
         */
        Row(Modifier.padding(top = 14.dp)) {
            // The card forwards onShareToTopic without calling onDismiss, so the panel stays open
            // unless the caller closes it.
            ShareUserCard(data, onShareToTopic)
        }

        /**
         * URL link
         */
        Row(Modifier.padding(top = 16.dp)) {
            // onDismiss is passed in as onCopied, so copying the link also closes the panel.
            ShareLinkRow(data.url, onDismiss)
        }

        /*
           share channel
         */
        Row(
            Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(56.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 二维码分享
            val qrInteractionSource = remember { MutableInteractionSource() }
            Box(
                Modifier
                    .clickable(interactionSource = qrInteractionSource, indication = ripple()) {}
                    .clip(RoundedCornerShape(16.dp))
                    .height(56.dp)
            ) {
                Column(
                    Modifier.padding(start = 5.dp, end = 5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_thought_share_qrcode),
                            contentDescription = "Share With QR",
                            modifier = Modifier.size(32.dp)
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "二维码",
                        color = colorResource(R.color.text_disable),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
            // A fixed 52dp gap separates the two channel buttons, and the centered row keeps the
            // pair in the middle.
            Spacer(Modifier.width(52.dp))
            // 系统分享
            val systemInteractionSource = remember { MutableInteractionSource() }
            Box(
                Modifier
                    .clickable(interactionSource = systemInteractionSource, indication = ripple()) {
                        // Type 2 shares an image together with text, and every other type shares
                        // text only. Both branches build the same share text from nickname and
                        // url.
                        if (data.type == 2){
                            val shareText = data.nickname + "在Mew上的想法 " + data.url
                            // thumbnailUrl may be a file path or, from Android 10 on, a content
                            // Uri string. The checks below try each form in turn and record any
                            // success in imagePathExists.
                            val imagePath = data.thumbnailUrl
                            var shareUri: Uri? = null
                            var imagePathExists = false
                            // If the path is a file path, convert the file path to a Uri
                            val imageFile = if (StringUtils.isSpace(imagePath)) null else File(imagePath!!)
                            // A null or whitespace-only path leaves imageFile null. The whole
                            // lookup is then skipped and no image Uri is resolved.
                            if (imageFile != null) {
                                if (imageFile.exists()) {
                                    imagePathExists = true
                                } else {
                                    // Retries through absolutePath, which for a relative path
                                    // resolves against the process working directory.
                                    val absolutePath = imageFile.absolutePath
                                    val absoluteFile =
                                        if (StringUtils.isSpace(absolutePath)) null else File(absolutePath)
                                    if (absoluteFile != null) {
                                        if (absoluteFile.exists()) {
                                            imagePathExists = true
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            // The path may be a content Uri; it exists if it can be opened
                                            try {
                                                // The raw string is parsed rather than the File,
                                                // because a content Uri string is not a usable file
                                                // path.
                                                val imageUri = Uri.parse(imagePath!!)
                                                // Opening the Uri in read mode through the app's
                                                // content resolver serves as the existence test. A
                                                // missing target throws FileNotFoundException, which
                                                // is the only exception caught here.
                                                val fileDescriptor =
                                                    Utils.getApp().contentResolver.openAssetFileDescriptor(imageUri, "r")
                                                if (fileDescriptor != null) {
                                                    try {
                                                        // Only the ability to open the Uri matters, so the
                                                        // descriptor is closed at once. A failure to close
                                                        // is ignored and still counts as success.
                                                        fileDescriptor.close()
                                                    } catch (e: IOException) {
                                                        // Failed to close file descriptor
                                                    }
                                                    imagePathExists = true
                                                    // The content Uri is shared as it is, which keeps
                                                    // the FileProvider step below from running.
                                                    shareUri = imageUri
                                                }
                                            } catch (e: FileNotFoundException) {
                                                imagePathExists = false
                                            }
                                        }
                                    }
                                }
                            }
                            // Unless the content Uri was opened, the Uri is built from imageFile,
                            // even when existence was shown through the absolute path.
                            if (shareUri == null && imagePathExists && imageFile != null) {
                                // From Android 7 on, a file Uri sent to other apps in an intent is
                                // rejected, so a content Uri is built through a FileProvider. Its
                                // authority is the package name plus the suffix given here, and
                                // that provider must be declared in the manifest with a path
                                // covering imageFile. Older versions use a plain file Uri.
                                shareUri =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        FileProvider.getUriForFile(
                                            Utils.getApp(),
                                            Utils.getApp().packageName + ".utilcode.provider",
                                            imageFile
                                        )
                                    } else {
                                        Uri.fromFile(imageFile)
                                    }
                            }
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                putExtra(Intent.EXTRA_TEXT, shareText)
                                putExtra(Intent.EXTRA_STREAM, shareUri)
                                type = "image/*"
                            }
                            val chooserIntent = Intent.createChooser(intent, "")
                            // Start the chooser activity
                            context.startActivity(Intent.createChooser(chooserIntent, ""))
                            // Dismiss runs as soon as startActivity returns, without waiting for
                            // the user's choice in the chooser.
                            onDismiss()
                        }else{
                            // The text-only share sends the same text as text/plain, with no
                            // stream attached.
                            val shareText = data.nickname + "在Mew上的想法 " + data.url
                            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                                setType("text/plain")
                                putExtra(Intent.EXTRA_TEXT, shareText)
                            }
                            val chooserIntent = Intent.createChooser(sendIntent, "")

                            context.startActivity(Intent.createChooser(chooserIntent, ""))
                            onDismiss()
                        }
                    }
                    .clip(RoundedCornerShape(16.dp))
                    .height(56.dp)
            ) {
                Column(
                    Modifier.padding(start = 5.dp, end = 5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_thought_share_system),
                            contentDescription = "Share With System",
                            modifier = Modifier.size(32.dp)
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "系统分享",
                        color = colorResource(R.color.text_disable),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }

        // Cancel does nothing but call onDismiss.
        Row(Modifier.padding(top = 16.dp)) {
            val buttonShape = RoundedCornerShape(8.dp)
            // The button colors are white for both the enabled and the disabled state, so the
            // modifier background and the primary-colored border set the look.
            Button(
                onClick = { onDismiss() },
                modifier = Modifier
                    .shadow(5.dp, buttonShape, spotColor = Color.White.copy(alpha = 0.15f))
                    .border(0.6f.dp, colorResource(R.color.primary), RoundedCornerShape(8.dp))
                    .background(Color.White, buttonShape)
                    .clip(buttonShape)
                    .fillMaxWidth()
                    .height(48.dp)
                    .defaultMinSize(minHeight = 48.dp),
                shape = buttonShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.White,
                    disabledBackgroundColor = Color.White
                )
            ) {
                Text(
                    text = "取消",
                    color = colorResource(R.color.primary)
                )
            }
        }
    }
}

/**
 * Shows the author's avatar, nickname, status and an optional thumbnail above a tappable row that
 * shares to a discussion.
 */
@Composable
fun ShareUserCard(thought: ShareThoughtData, onShareToTopic: () -> Unit) {
    val context = LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }
    // Shared by the outlines of the top box and the bottom row. Their half-rounded shapes join
    // into one card with all four corners rounded.
    val borderColor = Color.Black.copy(alpha = 0.2f)
    Column(
        Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.Black.copy(alpha = 0.2f))
            .background(colorResource(R.color.bg_chat_container))
            .fillMaxWidth()
            .height(136.dp)
    ) {
        // A Box is used here so the thread indicator can draw on top of the content row when it is
        // present.
        Box(
            Modifier
                .border(0.3f.dp, borderColor, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .fillMaxWidth()
                .height(88.dp)
        ) {
            Row(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(Modifier.padding(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .size(32.dp)
                        ) {
                            // Falls back to the default avatar when there is no avatar
                            val avatar = thought.avatarUrl
                            // Keyed on avatar, so the request is rebuilt only when the url
                            // changes. A null url loads the default avatar drawable itself, and
                            // the placeholder shows that same drawable while a real url loads.
                            // Hardware bitmaps are turned off and the crossfade lasts 100 ms.
                            val avatarRequest = remember(avatar) {
                                ImageRequest.Builder(context)
                                    .data(avatar ?: AppCompatResources.getDrawable(context, R.drawable.default_avatar))
                                    .allowHardware(false)
                                    .placeholder(R.drawable.default_avatar)
                                    .crossfade(100)
                                    .build()
                            }
                            Image(
                                painter = rememberAsyncImagePainter(avatarRequest),
                                contentDescription = "Avatar"
                            )
                        }
                        Text(
                            text = thought.nickname,
                            modifier = Modifier.padding(start = 8.dp),
                            color = colorResource(R.color.text_caption),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    Row(
                        Modifier
                            .fillMaxHeight()
                            .padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null status shows as empty text, so the row keeps its layout.
                        Text(
                            text = thought.status?:"",
                            color = colorResource(R.color.text_caption),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                val thumbnail = thought.thumbnailUrl
                // The thumbnail appears only when a url exists and type is not 1. It is cropped to
                // fill an 88dp square, with a gray background drawn behind it.
                if (thumbnail != null && thought.type != 1) {
                    val thumbnailRequest = remember(thumbnail) {
                        ImageRequest.Builder(context)
                            .data(thumbnail)
                            .allowHardware(false)
                            .placeholder(R.drawable.empty_icon)
                            .crossfade(100)
                            .build()
                    }
                    Image(
                            painter = rememberAsyncImagePainter(thumbnailRequest),
                            contentDescription = "Image Icon",
                            modifier = Modifier
                                .background(colorResource(R.color.gray_400)) // Background color for the image placeholder
                                .size(88.dp), // Set the size of the image
                            contentScale = ContentScale.Crop
                        )
                }
            }
            // Drawn last inside the Box, so it lies over the avatar and the thumbnail at the top
            // end.
            if(thought.hasThreadId()){
                ThreadIndicator(
                    IndicatorPosition.TOP_END,
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .wrapContentHeight()
                )
            }
        }

        Row(
            Modifier
                .clickable(interactionSource = interactionSource, indication = ripple()) {
                    // The analytics event is recorded before the callback runs, so it is logged
                    // whatever onShareToTopic then does.
                    trackEvent("share_to_discussion")
                    onShareToTopic()
                }
                .border(0.3f.dp, borderColor, RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                .height(88.dp)
                .fillMaxWidth()
        ) {
            Box(Modifier.padding(start = 16.dp, top = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(24.dp)) {
                        Image(
                            painter = painterResource(R.drawable.ic_thread_share_to_topic),
                            contentDescription = "Share To Topic"
                        )
                    }
                    Text(
                        text = "分享到讨论",
                        modifier = Modifier.padding(start = 8.dp),
                        color = Color(0xFF345ABC),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
