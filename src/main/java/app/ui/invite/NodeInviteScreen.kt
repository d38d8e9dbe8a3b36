/*
 * Renders a full-screen node invitation page in Jetpack Compose and builds the shareable invite
 * link. InviteContent observes the node snapshot, the viewer's membership and the banner avatar
 * from the view model, plus an inviter user looked up by the code, and derives one of three
 * actions from whether a code is present, whether the viewer is a member and whether join
 * questions are enabled. The large central button dispatches on that action: copy the link, open
 * the node, or open the application screen with the node's first join question. copyInvitationLink
 * serves both that button and the top-right copy button, logging an event, filling the clipboard
 * and showing a success snackbar.
 */
package app.ui.invite

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import analytics.Analytics
import com.blankj.utilcode.util.ClipboardUtils
import cn.cyratia.mew.R
import cn.cyratia.mew.core.mew
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeType
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import cn.cyratia.mew.ui.node.invite.HexagonNodeIconShape
import cn.cyratia.mew.ui.node.invite.NodeInviteViewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.insets.LocalWindowInsets
import app.config.DomainConfig
import ui.compose.util.LayoutUtilsKt
import app.profile.SnackbarController
import app.profile.SnackbarVariant

/**
 * Top-left back control: a white rounded tile holding a left arrow, with a drop shadow and a click
 * handler supplied by the caller.
 */
@Composable
fun BackButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .clip(RoundedCornerShape(4.dp))
            .shadow(6.dp)
            .clickable(onClick = onClick)
    ) {
        // The inner box repeats the 4 dp clip so the white fill follows the same rounded corners
        // as the shadowed outer box.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_left_arrow),
                contentDescription = "Back Button Left Arrow Indicator",
                modifier = Modifier.padding(start = 8.dp, end = 24.dp)
            )
        }
    }
}

/**
 * Round icon button used in the top-right overlay; the circle clip bounds both the ripple and the
 * click area to the 40 dp icon plus 5 dp padding.
 */
@Composable
fun ActionButton(onClick: () -> Unit, @DrawableRes iconRes: Int) {
    Box(
        modifier = Modifier
            .padding(5.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .background(Color.Transparent)
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "Action Indicator",
            modifier = Modifier
                .width(40.dp)
                .height(40.dp)
        )
    }
}

/**
 * Builds the whole invite page; code identifies the inviter and, when null, the page is treated as
 * the current user's own page for sharing.
 */
@Composable
fun InviteContent(viewModel: NodeInviteViewModel, code: String?) {
    // Each observeAsState value is null until its LiveData emits, so every use below guards with
    // safe calls or defaults.
    val node = viewModel.nodeSnapshotLiveData.observeAsState().value
    val member = viewModel.selfMemberLiveData.observeAsState().value
    val user by mew().users.observe(code ?: "").observeAsState()
    val mediatorNode = viewModel.mediatorNodeLiveData.observeAsState().value
    val avatarUrl = viewModel.avatarLiveData.observeAsState().value
    // The cast yields null outside a ComponentActivity host; the later calls to finish and
    // startActivity depend on this activity.
    val activity = LocalContext.current as? ComponentActivity
    // Resolved through the view model's client; a null node or icon yields a null URL, which makes
    // the image request fall back to its placeholder.
    val iconUrl = node?.icon?.media(viewModel.client)?.url
    val self = mew().selfStore.get()
    // A missing node counts as join questions disabled, which selects the public styling and the
    // ENTER or COPY action.
    val enabled = node?.enableJoinQuestion ?: false
    // Without an inviter this is the user's own page to share; otherwise the viewer can join
    val inviteState by lazy {
        // Trace: code present, not a member, questions enabled gives REQUEST; code present and
        // already a member gives ENTER regardless of questions; no code gives COPY. The lazy
        // delegate is local and not remembered, so it is re-evaluated on first access in each
        // recomposition.
        if (code != null) {
            if (member == null) {
                if (enabled) InviteAction.REQUEST else InviteAction.ENTER
            } else {
                InviteAction.ENTER
            }
        } else {
            InviteAction.COPY
        }
    }
    // A new controller is created on every recomposition and captured by the click lambdas below.
    val snackbarController = SnackbarController(activity!!)
    // Converts the status bar's top inset from pixels to dp with the current density, so overlays
    // and the header sit below the system bar.
    val statusBarPadding = with(LocalDensity.current) {
        LocalWindowInsets.current.statusBars.top.toDp()
    }
    // Layers are drawn in order: the dimmed banner background, the back button, the main content
    // column, and finally the copy button aligned to the top end, which therefore draws over
    // everything else.
    Box {
        Box(
            modifier = Modifier.background(Color.Black)
        ) {
            val bannerUrl = avatarUrl?.media(viewModel.client)?.url
            val bannerContext = LocalContext.current
            // Keyed on the URL so the request is rebuilt only when the banner source changes;
            // hardware bitmaps are disabled and the decode is sized to 750 px, with the default
            // page background shown while loading and on error.
            val bannerRequest = remember(bannerUrl) {
                ImageRequest.Builder(bannerContext)
                    .data(bannerUrl)
                    .crossfade(true)
                    .allowHardware(false)
                    .size(750)
                    .placeholder(R.drawable.default_node_page_bg)
                    .error(R.drawable.default_node_page_bg)
                    .build()
            }
            val bannerPainter = rememberAsyncImagePainter(bannerRequest)
            // Cropped to fill the screen and drawn at 40% opacity over the black parent box, which
            // darkens the banner so the light text above stays readable.
            Image(
                painter = bannerPainter,
                contentDescription = "Node Banner as Background",
                modifier = Modifier
                    .fillMaxSize()
                    .clipToBounds()
                    .alpha(0.4f)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black))),
                contentScale = ContentScale.Crop
            )
        }
        Box(
            modifier = Modifier.padding(top = statusBarPadding)
        ) {
            BackButton(onClick = { activity?.finish() })
        }
        // SpaceBetween spreads the header, node details, action button, spacer and footer
        // vertically across the full height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The status bar padding is added on top of the vertical padding so the header clears
            // the system bar like the back button does.
            Column(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .padding(top = statusBarPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Invitation",
                    modifier = Modifier.alpha(0.6f),
                    color = Color(0x99, 0x99, 0x99),
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.body1.copy(
                        shadow = Shadow(Color.Black.copy(alpha = 0.4f), Offset(0.0f, 1.0f), 1.0f)
                    )
                )
                Text(
                    text = "",
                    color = Color(0xee, 0xee, 0xee),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.body1.copy(
                        shadow = Shadow(Color.Black.copy(alpha = 0.4f), Offset(0.0f, 1.0f), 1.0f)
                    )
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A missing node or a node type of 0 uses the bonfire placeholder; any other type
                // uses the pivot placeholder.
                val iconPlaceholder = if ((node?.nodeType ?: 0) == 0) {
                    R.drawable.ic_default_bonfire_node
                } else {
                    R.drawable.ic_default_pivot_node
                }
                val iconContext = LocalContext.current
                // Keyed only on the icon URL, so the placeholder captured when the request was
                // first built stays until the URL changes.
                val iconRequest = remember(iconUrl) {
                    ImageRequest.Builder(iconContext)
                        .data(iconUrl)
                        .crossfade(true)
                        .allowHardware(false)
                        .size(750)
                        .placeholder(iconPlaceholder)
                        .error(iconPlaceholder)
                        .build()
                }
                val iconPainter = rememberAsyncImagePainter(iconRequest)
                // FillBounds stretches the icon to exactly 125.375 by 136 dp before the hexagon
                // clip, so the image always fills the hexagon with no cropping.
                Image(
                    painter = iconPainter,
                    contentDescription = "Node Icon",
                    modifier = Modifier
                        .size(width = 125.375.dp, height = 136.dp)
                        .clip(HexagonNodeIconShape()),
                    contentScale = ContentScale.FillBounds
                )
                val name = node?.name ?: ""
                Text(
                    text = name,
                    color = Color(0xbb, 0xbb, 0xbb),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.body1.copy(
                        shadow = Shadow(Color.Black.copy(alpha = 0.4f), Offset(0.0f, 1.0f), 20.0f)
                    )
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The join-question flag drives the private or public icon, tint and labels;
                    // SrcIn tinting recolors only the icon's opaque pixels.
                    val visibilityIcon = painterResource(
                        id = if (enabled) {
                            R.drawable.ic_node_visibility_private
                        } else {
                            R.drawable.ic_node_visibility_public
                        }
                    )
                    val visibilityColor = if (enabled) {
                        colorResource(id = R.color.mew_node_visibility_private)
                    } else {
                        colorResource(id = R.color.mew_node_visibility_public)
                    }
                    Image(
                        painter = visibilityIcon,
                        contentDescription = "Node Permission Indicator",
                        modifier = Modifier.size(32.dp),
                        colorFilter = ColorFilter.tint(visibilityColor, BlendMode.SrcIn)
                    )
                    Column(
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = if (enabled) "Private" else "Public",
                            modifier = Modifier.alpha(0.6f),
                            color = Color.White,
                            fontSize = 12.sp,
                            lineHeight = 12.sp
                        )
                        Text(
                            text = if (enabled) "" else "",
                            color = if (enabled) {
                                colorResource(id = R.color.mew_node_visibility_private)
                            } else {
                                colorResource(id = R.color.mew_node_visibility_public)
                            },
                            fontSize = 12.sp,
                            lineHeight = 12.sp
                        )
                    }
                }
                // The inviter row appears only once a user with a name has been loaded for the
                // code.
                if (user?.name != null) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val userAvatarUrl = user?.avatar?.media()?.url
                        val avatarContext = LocalContext.current
                        // Same loading setup as the other images, keyed on the inviter's avatar
                        // URL and falling back to the default avatar.
                        val avatarRequest = remember(userAvatarUrl) {
                            ImageRequest.Builder(avatarContext)
                                .data(userAvatarUrl)
                                .crossfade(true)
                                .allowHardware(false)
                                .size(750)
                                .placeholder(R.drawable.default_avatar)
                                .error(R.drawable.default_avatar)
                                .build()
                        }
                        val avatarPainter = rememberAsyncImagePainter(avatarRequest)
                        Image(
                            painter = avatarPainter,
                            contentDescription = "Invite User Avatar",
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                        )
                        Text(
                            text = "" + user?.name + "",
                            modifier = Modifier.alpha(0.6f),
                            color = Color.White,
                            fontSize = 12.sp,
                            lineHeight = 12.sp
                        )
                    }
                }
            }
            // A transparent, flat button whose whole padded area acts as the action target; the
            // icon, title and subtitle come from the current action.
            Button(
                onClick = {
                    when (inviteState) {
                        // On the user's own page the main button does the same as the top-right
                        // copy button.
                        InviteAction.COPY -> copyInvitationLink(node, self, snackbarController)
                        InviteAction.ENTER -> {
                            // Opens the node screen directly through the shared intent helper,
                            // passing both the node id and the node snapshot.
                            Analytics.track("join_public_node")
                            activity.startActivity(LayoutUtilsKt.createNodeIntent(activity, node?.id, node))
                        }
                        InviteAction.REQUEST -> {
                            // A null blocked flag counts as not blocked, so only an explicit true
                            // shows the error.
                            if (node?.blocked != true) {
                                Analytics.track("join_private_node")
                                // Only the first join question is passed on; if the node, its id
                                // or that question is missing, the tap logs the event but opens
                                // nothing.
                                val question = node?.joinQuestions?.firstOrNull()
                                if (node != null) {
                                    val id = node.id
                                    if (id != null && question != null) {
                                        activity.startActivity(
                                            NodeApplicationActivity.createIntent(activity, id, question)
                                        )
                                    }
                                }
                            } else {
                                // Shows a fixed error message for 1500 ms instead of opening the
                                // application screen.
                                snackbarController.showError("由于据点的设置，您没有权限加入据点", 1500L)
                            }
                        }
                    }
                },
                modifier = Modifier
                    .padding(60.dp)
                    .fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                shape = RoundedCornerShape(16.dp),
                elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp)
            ) {
                Column(
                    modifier = Modifier
                        .padding(vertical = 60.dp)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = inviteState.iconRes.value),
                        contentDescription = "Right Arrow Navigation Indicator",
                        modifier = Modifier.size(36.dp)
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = inviteState.title.value,
                        modifier = Modifier.alpha(0.4f),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = inviteState.subtitle.value,
                        modifier = Modifier.alpha(0.4f),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
            Spacer(Modifier)
            // The inviter's own page shows a hint instead of the homepage link
            if (inviteState != InviteAction.COPY) {
                // Invited viewers get a small white tile that opens the primary domain in a
                // browser through an ACTION_VIEW intent.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.White)
                        .clickable {
                            Analytics.track("visit_homepage_from_invitation")
                            val uri = Uri.parse("https://" + DomainConfig.primaryDomain)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            activity.startActivity(intent)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_mew),
                        contentDescription = "",
                        modifier = Modifier.size(35.dp)
                    )
                }
                // Balances the spacer above the tile so SpaceBetween leaves equal gaps around it.
                Spacer(Modifier)
            } else {
                // On the user's own page the footer is a centered two-line hint and a full-width
                // image instead of the homepage tile.
                Text(
                    text = "这是你的专属邀请页面\n复制链接，发给想要邀请的人",
                    modifier = Modifier.alpha(0.6f),
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.invite_bottom),
                    contentDescription = "Copy Link Success",
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        // Placed last in the outer Box and aligned to the top end, so this copy button overlays
        // the banner and content and is available in every action state.
        Row(
            modifier = Modifier
                .padding(top = statusBarPadding)
                .align(Alignment.TopEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ActionButton(
                onClick = { copyInvitationLink(node, self, snackbarController) },
                iconRes = R.drawable.ic_copy_link_dark,
            )
        }
    }
}

/**
 * Builds the invite link for the given node and inviter, copies it to the clipboard and confirms
 * with a 1500 ms success snackbar.
 */
fun copyInvitationLink(
    node: Node?,
    self: Self?,
    snackbarController: SnackbarController,
) {
    Analytics.track("copy_invitation_link")
    val text = if (node != null && node.nodeType == NodeType.Bonfire.ordinal) {
        val path = "" + node.id + "/invite?u=" + self?.id
        "https://" + DomainConfig.primaryDomain + path
    } else {
        // Kotlin string concatenation renders null values as the text null, so a null node or self
        // id still produces a link string here.
        val path = "" + node?.nodeName + "/invite?u=" + self?.id
        "https://" + DomainConfig.primaryDomain + path
    }
    ClipboardUtils.copyText("" + text)
    // Success is shown unconditionally after the copy call; nothing here checks whether the
    // clipboard write took effect.
    snackbarController.show("", SnackbarVariant.SUCCESS, 1500L)
}
