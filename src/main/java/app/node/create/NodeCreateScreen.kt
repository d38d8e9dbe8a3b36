/*
 * Builds the screen for creating a node: a tappable cover image, fields for name and alias, a
 * public or private choice and a create button. All inputs live in remembered Compose state inside
 * NodeCreateContent. The EditText views push their text into that state, and the picker callback
 * stores the chosen cover path there. Pressing the button uploads the cover if one was picked,
 * then hands the collected values to createNodeCoroutine, while a shared loading flag keeps the
 * button disabled until that call returns. VisibilityOption draws each choice card and reports
 * taps back through its click callback.
 */
package app.node.create

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.core.widget.doAfterTextChanged
import cn.cyratia.mew.R
import cn.cyratia.mew.ui.node.create.NodeCreateIconMask
import cn.cyratia.mew.ui.widgets.FancyEditText
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.google.accompanist.insets.LocalWindowInsets
import kotlinx.coroutines.launch
import app.ui.invite.BackButton
import app.picture.PictureLauncher
import app.media.upload.UploadImageLambda
import app.profile.SnackbarController
import java.io.File

@Composable
fun NodeCreateContent() {
    val activity = LocalContext.current as ComponentActivity
    // A new controller is built against the hosting activity on every recomposition; it is only
    // handed to createNodeCoroutine.
    val snackbarController = SnackbarController(activity)
    // Holds the local path of the picked image. An empty string means no cover is chosen yet,
    // which the placeholder and coverFile both test for.
    var cover by remember { mutableStateOf("") }
    var coverUrl by remember { mutableStateOf<String?>(null) }
    var name by remember { mutableStateOf("") }
    var alias by remember { mutableStateOf("") }
    var isPublic by remember { mutableStateOf(true) }
    // The holder is kept as a separate value so the same object can be passed to
    // createNodeCoroutine while the screen reads and writes it through the delegate below.
    val loadingState = remember { mutableStateOf(false) }
    var loading by loadingState
    val scope = rememberCoroutineScope()

    // The button needs both texts non-empty and no request in flight; for example, name "a" with
    // an empty alias gives false.
    val createEnabled = !loading && name.isNotEmpty() && alias.isNotEmpty()

    // Setting loading first blocks a second tap before the coroutine starts. The flag is cleared
    // only after createNodeCoroutine returns.
    val onCreate = {
        loading = true
        scope.launch {
            // The picked cover is uploaded first, and the node gets the uploaded image's id.
            if (cover.isNotEmpty()) coverUrl = runCatching { UploadImageLambda(cover, null)() }.getOrNull()
            // Name, alias, visibility and cover are wrapped in fresh state holders, so writes to
            // them inside the call do not reach this screen. Only loadingState is shared with the
            // screen.
            createNodeCoroutine(snackbarController, activity, mutableStateOf(name), mutableStateOf(alias), mutableStateOf(isPublic), mutableStateOf(coverUrl), loadingState)
            loading = false
        }
    }

    // This is evaluated on each call, so it reflects the latest picked path; it yields null when
    // nothing is picked.
    val coverFile = { if (cover.isNotEmpty()) File(cover) else null }

    // The status bar inset is given in pixels and converted to dp with the current density, so it
    // can be added to dp sizes below.
    val statusBarHeight = with(LocalDensity.current) { LocalWindowInsets.current.statusBars.top.toDp() }

    Box {
        // Back button stays above the scrolling content
        Box(
            modifier = Modifier
                .padding(top = statusBarHeight)
                .zIndex(1f)
        ) {
            // Closing the activity is the only navigation back from this screen.
            BackButton(onClick = { activity.finish() })
        }
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center
        ) {
            Box(contentAlignment = Alignment.Center) {
                val coverModel = coverFile()
                val context = LocalContext.current
                // Keyed on the File, so a new request is built only when the path changes; File
                // equality compares paths. A null model leaves the image empty over the
                // primary-colour background.
                val coverRequest = remember(coverModel) {
                    // The request asks for software bitmaps, fills the bounds when scaling, and
                    // fades in over 100 ms.
                    ImageRequest.Builder(context)
                        .data(coverModel)
                        .allowHardware(false)
                        .scale(Scale.FILL)
                        .crossfade(100)
                        .build()
                }
                val coverPainter = rememberAsyncImagePainter(coverRequest)
                // The height adds the status bar inset because the cover is drawn behind it. For
                // example, 256 dp plus a 24 dp inset gives 280 dp.
                Image(
                    painter = coverPainter,
                    contentDescription = "Cover",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(256.dp + statusBarHeight)
                        .clip(NodeCreateIconMask())
                        .clipToBounds()
                        .background(colorResource(R.color.primary))
                        .clickable {
                            // Only the first returned asset is used, and it is stored as a path
                            // that coverFile later wraps in a File.
                            PictureLauncher.launchMediaPickerWithDefaults(activity, onSuccess = { assets ->
                                cover = assets.first()
                            })
                        },
                    contentScale = ContentScale.Crop
                )
                // The camera prompt sits over the cover only while no image has been picked, and
                // it is nudged 12 dp up.
                if (cover == "") {
                    Column(
                        modifier = Modifier.offset(y = (-12).dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_camera),
                            contentDescription = "Upload Cover",
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                        Text(
                            text = "\u4e0a\u4f20\u636e\u70b9\u5c01\u9762",
                            style = TextStyle(color = Color.White, fontSize = 14.sp)
                        )
                    }
                }
            }

            // The negative offset pulls the form 32 dp up so that it overlaps the bottom of the
            // cover.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .offset(y = (-32).dp)
            ) {
                Column {
                    Text(
                        text = "\u521b\u5efa\u636e\u70b9",
                        modifier = Modifier.padding(bottom = 32.dp),
                        color = Color.Black,
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // The factory runs once per view, and there is no update block. The EditText
                    // therefore owns its text, and Compose state only mirrors it through the
                    // listener.
                    AndroidView(
                        factory = {
                            FancyEditText(activity, "\u636e\u70b9\u540d").apply {
                                // A null Editable is mapped to an empty string, so name is never
                                // null.
                                editText.doAfterTextChanged { name = it?.toString().orEmpty() }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp)
                    )
                    AndroidView(
                        factory = {
                            FancyEditText(activity, "\u636e\u70b9\u4ee3\u53f7", "524433").apply {
                                editText.doAfterTextChanged { alias = it?.toString().orEmpty() }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 4.dp)
                    )
                    // Shows the alias after a fixed prefix and updates on each keystroke because
                    // it reads the alias state.
                    Text(
                        text = "app.example/n/$alias",
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.primary),
                        fontSize = 14.sp,
                        textAlign = TextAlign.End
                    )
                }

                Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    Text(
                        text = "\u9690\u79c1\u6027",
                        color = Color(0xFF666666),
                        fontSize = 14.sp
                    )

                    // Only the middle segment is set in bold; the text before and after it keeps
                    // the default style.
                    val publicSubtitle = buildAnnotatedString {
                        append("\u6bcf\u4e2a\u4eba\u90fd\u53ef\u4ee5\u641c\u7d22\u5230\u5e76")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("\u76f4\u63a5")
                        }
                        append("\u52a0\u5165\u4f60\u7684\u636e\u70b9\uff0c\u4eba\u4eec\u53ef\u4ee5\u81ea\u7531\u6d4f\u89c8\u4e0e\u4ea4\u6d41")
                    }
                    // The two cards get opposite selected flags from the same isPublic value, so
                    // exactly one of them is always marked. Public is the default.
                    VisibilityOption(
                        R.drawable.ic_node_create_visibility_public,
                        "\u516c\u5f00\u636e\u70b9",
                        "\u5b8c\u5168\u5f00\u653e\uff0c\u5b8c\u5168\u900f\u660e",
                        publicSubtitle,
                        isPublic
                    ) {
                        isPublic = true
                    }

                    val privateSubtitle = buildAnnotatedString {
                        append("\u4f60\u7684\u636e\u70b9\u4ecd\u7136\u53ef\u4ee5\u88ab\u641c\u7d22\uff0c\u4f46\u6bcf\u4e2a\u4eba\u7684\u52a0\u5165\u9700\u8981\u5b8c\u6210\u9884\u8bbe\u7684\u8003\u9a8c\u5e76\u901a\u8fc7")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("\u5ba1\u6838")
                        }
                    }
                    VisibilityOption(
                        R.drawable.ic_node_create_visibility_private,
                        "\u79c1\u5bc6\u636e\u70b9",
                        "\u53ea\u6709\u88ab\u627f\u8ba4\u7684\u4eba\u624d\u53ef\u4ee5\u52a0\u5165",
                        privateSubtitle,
                        !isPublic
                    ) {
                        isPublic = false
                    }
                }

                // The alpha dims the disabled button to half opacity, in addition to the enabled
                // flag that ignores taps.
                Button(
                    onClick = { onCreate() },
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .alpha(if (createEnabled) 1f else 0.5f)
                        .fillMaxWidth(),
                    enabled = createEnabled,
                    elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
                    shape = RoundedCornerShape(32.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.primary))
                ) {
                    Text(text = "\u521b\u5efa")
                }
            }
        }
    }
}

/**
 * Draws a selectable card with an icon and label, a title with an annotated subtitle, and a radio
 * indicator. The card is stateless: the caller decides whether it is selected and what a tap does.
 */
@Composable
fun VisibilityOption(
    icon: Int,
    name: String,
    title: String,
    subtitle: AnnotatedString,
    selected: Boolean,
    onClick: () -> Unit
) {
    val primaryColor = colorResource(R.color.primary)
    // The indicator icon and the background shade both follow the selected flag, with a darker
    // grey when the card is selected.
    val indicator = if (selected) R.drawable.ic_radio_checked else R.drawable.ic_radio_unchecked
    val backgroundColor = Color(if (selected) 0xFFEEEEEE else 0xFFF9F9F9)
    // The clip comes before the background and clickable, so both the fill and the touch ripple
    // follow the rounded corners.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The label text doubles as the icon's content description.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = name,
                    modifier = Modifier.size(28.dp),
                    colorFilter = ColorFilter.tint(primaryColor)
                )
                Text(
                    text = name,
                    color = primaryColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // The weight gives the text column all the remaining width, which pushes the indicator
            // to the right-hand edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = primaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = subtitle,
                    color = primaryColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Image(
                painter = painterResource(id = indicator),
                contentDescription = "Selection Indicator",
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(primaryColor)
            )
        }
    }
}
