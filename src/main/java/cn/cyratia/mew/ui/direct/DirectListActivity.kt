/*
 * Shows the direct-message topics in a Compose list under a custom top bar, and lets a long press
 * open a menu whose one item closes that topic after a confirmation dialog. onCreate lets the
 * window draw behind the system bars, starts a topic fetch through the core store, then sets
 * Compose content inside ProvideWindowInsets. The long-press callback writes the topic id into
 * pendingTopicId before showing the menu, and the menu action reads it later. The confirmation
 * dialog and menu dialog are built lazily and reused for every topic.
 */
package cn.cyratia.mew.ui.direct

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseComponentActivity
import cn.cyratia.mew.common.ui.UIDialog
import app.direct.list.CloseDmTopicCoroutine
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import cn.cyratia.mew.ui.widgets.MenuDialog
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import directlist.DirectList
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.profile.MenuItem2
import app.profile.MenuItemVariant
import app.profile.PlaceholderType

class DirectListActivity : BaseComponentActivity() {
    /**
     * Obtained through Koin's viewModel delegate, so the instance is scoped to this activity
     * rather than created per access.
     */
    val viewModel: DirectListViewModel by viewModel()
    private val placeholder by lazy<EmptyPlaceholder> {
        EmptyPlaceholder(this).also {
            it.type = PlaceholderType.DIRECT
        }
    }

    val menuDialog by lazy {
        MenuDialog(this)
    }

    /**
     * Null until the first long press, and then it keeps the last long-pressed id; while null, the
     * close action does nothing.
     */
    var pendingTopicId: String? = null
    val closeTopicMenu = CloseTopicMenuItem()
    /**
     * Inner, so the action can reach pendingTopicId, viewModel and closeTopicDialog; one instance
     * is shared by every topic's menu.
     */
    inner class CloseTopicMenuItem {
        val item: MenuItem2 = MenuItem2(
            "关闭私聊",
            CloseTopicAction(),
            MenuItemVariant.DESTROY
        )
        private inner class CloseTopicAction : () -> Unit {
            // Reads pendingTopicId when tapped, not when the menu item was built, which is why a
            // single item serves all topics.
            override fun invoke() {
                val id = pendingTopicId
                if (id != null) {
                    // The id is copied into a local first, so a later long press that changes
                    // pendingTopicId cannot change which topic this confirmation closes.
                    val closeTopic = { viewModel.runIO { CloseDmTopicCoroutine(id) {}.invoke() } }
                    // Replaced on each invocation, so confirming always acts on the topic chosen
                    // most recently and dismisses the dialog afterwards.
                    closeTopicDialog.confirmAction = {
                        closeTopic()
                        closeTopicDialog.dismiss()
                    }
                    closeTopicDialog.show()
                }
            }
        }
    }
    class DmTopicCloseDialog(context: Context) : UIDialog<DmTopicCloseDialog>(context, 1) {
        /**
         * Lazy because the view exists only after addContentLayout in init has added the layout;
         * touching it earlier would find nothing.
         */
        private val contentView: TextView by lazy { findViewById(R.id.tv_ui_text_content) }

        init {
            addContentLayout(R.layout.ui_dialog_text_content)
            contentView.text = "确定关闭这条私聊吗？\n该操作不会删除历史消息，您仍可从关注列表中发起私聊。"
            cancelAction = { dismiss() }
            setTitleAndMessage("关闭私聊", "Hide Entry")
            setConfirmBackgroundColor(Color.parseColor("#ff6565"))
        }
    }
    /**
     * Built on first use and then reused; its confirmAction is reassigned before every show.
     */
    private val closeTopicDialog: DmTopicCloseDialog by lazy {
        DmTopicCloseDialog(this@DirectListActivity)
    }

    @Composable
    fun ScreenContent() {
        // The top bar and the list share one Scaffold, and the list recomposes whenever the view
        // model's topics LiveData emits.
        Scaffold(
            // Keeps the screen below the status bar.
            modifier = Modifier.composed {
                // Wrapped in composed because rememberInsetsPaddingValues and LocalWindowInsets
                // can only be read inside composition.
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.statusBars,
                        applyStart = false,
                        applyTop = true,
                        applyEnd = false,
                        applyBottom = false
                    )
                )
            },
            topBar = { ConstraintContent() },
            content = {
                val topics =
                    this@DirectListActivity.viewModel.topics.observeAsState()

                DirectList(topics = topics.value, onTopicLongClick = { topicId ->
                    pendingTopicId = topicId
                    MenuDialog.show(menuDialog, listOf(closeTopicMenu.item))
                })
            })
    }

    @Composable
    fun ConstraintContent() {
        ConstraintLayout(
            modifier = Modifier
                .height(52.dp)
                .fillMaxWidth()
                .background(ComposeColor.White)
        ) {
            // Both children are placed against the parent only, never against each other, so the
            // title stays centred whatever the back button's width.
            val (backButton, title) = createRefs()

            // The back button is centred vertically and sits 16dp in from the start; tapping it
            // finishes the activity.
            Box(
                modifier = Modifier
                    .clickable(onClick = ::finish)
                    .constrainAs(backButton) {
                        centerVerticallyTo(parent)
                        start.linkTo(parent.start, 16.dp)
                    }
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_back_arrow),
                    contentDescription = "BackButton"
                )
            }

            // The negative 4dp spacing pulls the small caption and the bold title closer together
            // than their line heights would allow.
            Column(
                modifier = Modifier.constrainAs(title) {
                    centerTo(parent)
                },
                verticalArrangement = Arrangement.spacedBy((-4).dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Message", color = ComposeColor(0xFF333333), fontSize = 8.sp)
                Text(
                    "消息",
                    color = ComposeColor(0xFF333333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; the status-bar padding in ScreenContent then
        // keeps the bar from sliding under it.
        WindowCompat.setDecorFitsSystemWindows(window,false)

        // Nothing is returned to the UI here; the list is filled from the store's topics, which
        // the view model maps.
        lifecycleScope.launch {
            viewModel.runIO { CoreAccess.get().dmTopicStore.fetchTopics() }
        }

        setContent {
            // Must wrap ScreenContent so that LocalWindowInsets has values when the padding is
            // computed.
            ProvideWindowInsets {
                ScreenContent()
            }
        }
    }
}
