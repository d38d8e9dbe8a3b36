/*
 * Routes callbacks from several unrelated screens through one class: the integer tag picks the
 * branch and fixes what type target must be, so a listener built with a mismatched pair throws at
 * the first cast. apply derives data for view models, mostly by mapping a permission or library
 * stream, and tag 15 builds a tag-13 instance of this same class to pair each member result list
 * with a flag. e handles list item clicks for tags 3 through 19 and treats every other tag as a
 * stamp picker, while c and g open context menus for chat rows. onConfigureTab fills tab headers
 * with Compose content, and onSoftInputChanged is the only method that keeps state between calls,
 * in webViewFullHeight.
 */
package app.callback

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.b0_2
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter
import com.luck.picture.lib.photoview.OnViewTapListener
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayoutMediator
import analytics.Analytics
import app.library.NodeLibraryThoughtItem as ThoughtItem
import app.library.NodeLibraryThoughtType
import app.node.home.NodeHomeContentFirst
import app.node.home.NodeHomeContentSecond
import app.node.home.NodeHomeTopicContent
import app.share.DismissAction
import app.share.ShareDialog
import app.share.TopicSelectAction
import app.util2.StampOrder
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess.getCore
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.models.thought
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.ActivityDirectChatBinding
import cn.cyratia.mew.databinding.ActivityNodeCreateBinding
import cn.cyratia.mew.databinding.FragmentObsaRixBinding
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.home.SectorNodeListFragment
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixViewModel
import cn.cyratia.mew.ui.node.create.NodeCreateWebViewActivity
import cn.cyratia.mew.ui.node.detail.NodeDetailActivity
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.node.home.NodeHomePinFragment
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryViewModel
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity
import cn.cyratia.mew.ui.node.search.NodeSearchViewModel
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadViewModel
import cn.cyratia.mew.ui.search.SearchUserFragment
import cn.cyratia.mew.ui.share.ShareToTopicDialogFragment
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import cn.cyratia.mew.ui.thought.ThoughtReactionDialog
import cn.cyratia.mew.ui.user.UserPageActivity
import java.util.concurrent.ScheduledFuture

// Shared listener; the meaning of [target] and the branch taken depend on [tag].
class TaggedListener(val target: Any?, val tag: Int) : w9.e_2, w9.c_2,
    w9.b_2, l.a_2, KeyboardUtils.OnSoftInputChangedListener, TabLayoutMediator.TabConfigurationStrategy {
    // onSuccess: Firebase Messaging internal callback, not this app's

    override fun apply(o: Any?): Any? {
        // Each listed tag expects its own target type and input shape; any unlisted tag falls to
        // the last branch, which treats target as a map key.
        return when (tag) {
            6 -> {
                val b = target as ObsaRixViewModel
                // A null id is passed on as an empty string, so observeNodePermissions never receives null.
                val n = o as String?
                b0_2.b(
                    b.node().observeNodePermissions(n ?: ""),
                    SwitchFunction.CAN_MANAGE_NODE::apply
                )
            }
            12 -> {
                val b = target as NodeLibraryViewModel
                // A null id list counts as empty; each entry is cast to String and looked up in
                // the map given to the lambda, and ids with no entry are dropped, so ["a","b"]
                // with only "a" present yields a single library.
                val list = o as List<*>?
                b0_2.b(
                    b0_2.a(b.core.libraries.liveData)
                ) { map -> list.orEmpty().mapNotNull { map[it as String] } }
            }
            13 -> {
                // Pairs the incoming list with the Boolean held as target; tag 15 creates this
                // instance with its own flag, so each list passed in comes back paired with that
                // flag.
                val list = o as List<*>?
                val b = target as Boolean?
                Pair(list, b)
            }
            15 -> {
                val b = target as NodeSearchViewModel
                val flag = o as Boolean?
                b0_2.b(
                    b.memberResults.items, TaggedListener(flag, 13)::apply
                )
            }
            17 -> {
                val b = target as NodeThreadViewModel
                // Handles a null id the same way as tag 6, but reads permissions from the core
                // object directly instead of through node().
                val n = o as String?
                b0_2.b(
                    b.core.observeNodePermissions(n ?: ""),
                    SwitchFunction.CAN_MANAGE_NODE::apply
                )
            }
            else -> {
                // Fallback branch: target is the key and o must be a non-null map; a missing key
                // yields null rather than an exception.
                val key = target as String
                (o as Map<*, *>)[key]
            }
        }
    }

    override fun c(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the row from the activity's own adapter rather than the adapter argument, then
        // asks the layout manager for the row's on-screen view so the menu can be anchored to it.
        val active = target as DirectChatActivity
        val item = active.adapter.data[position]
        val lm = active.binding.rvChat.layoutManager as LinearLayoutManager
        val itemView = lm.findViewByPosition(position)
        // Rows with item type 2 or 3 get no context menu; every other type does.
        if (item.itemType !in listOf(2, 3)) {
            active.showContextMenu(itemView!!, item)
        }
    }

    /**
     * Web view height captured when the keyboard first appears, with 0 meaning nothing is
     * captured; only onSoftInputChanged reads or writes it.
     */
    private var webViewFullHeight = 0

    override fun onSoftInputChanged(height: Int){
        val activity = target as NodeCreateWebViewActivity
        // A height of 0 means the keyboard is hidden, so the capture is cleared and the web view
        // fills its parent again (-1 is MATCH_PARENT for both width and height).
        if (height == 0) {
            webViewFullHeight = 0
            (activity.binding as ActivityNodeCreateBinding).webView.layoutParams =
                LinearLayout.LayoutParams(-1, -1)
        } else {
            // The height is captured only on the first nonzero report, while the view is still
            // full size, and later reports reuse it: with 1800 px captured, a 700 px keyboard
            // gives 1100 px, and a following 800 px report gives 1000 px, not 300 px.
            if (webViewFullHeight == 0) {
                webViewFullHeight = (activity.binding as ActivityNodeCreateBinding).webView.height
            }
            (activity.binding as ActivityNodeCreateBinding).webView.layoutParams =
                LinearLayout.LayoutParams(
                    -1,
                    webViewFullHeight - height
                )
        }
    }

    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Item click handler shared by several lists; the tag decides which type target is cast to
        // and which adapter data is read.
        when(tag){
            3->{
                val fragment = target as SectorNodeListFragment
                val node = fragment.nodeAdapter.data[position] as Node
                val context = fragment.context
                // Once the fragment is detached and has no context, nothing is logged and no
                // screen is started.
                if (context != null) {
                    val params = mapOf("nodeId" to node.id)
                    Analytics.logEvent("visit_home_sector_node_enter", null, fragment.sectorId, params, 2)
                    fragment.startActivity(
                        NodeActivity.createIntent(context, node.id)
                    )
                }
            }
            8->{
                val active = target as NodeDetailActivity
                // Opens the profile dialog for the moderator in the tapped row, which must be a
                // Member.
                active.showProfileDialog((active.moderatorAdapter.data[position] as Member).userId)
            }
            10->{
                val fragment = target as NodeHomePinFragment
                // getOrNull turns a position outside the data into null, and that null, like a
                // missing pinned thought, ends the branch without action.
                val item = fragment.adapter.data.getOrNull(position)
                if (item != null) {
                    val pinnedThought = item.model.thoughtId.thought(fragment.viewModel.nodeStore)
                    if (pinnedThought != null) {
                        // 作者名称
                        var authorName: String? = null
                        val authorId = pinnedThought.authorId
                        // The author name stays null when the thought has no author id or the user
                        // is missing from the node store, and getUrl then receives null.
                        if (authorId != null) {
                            val author = authorId.user(fragment.viewModel.nodeStore)
                            if (author != null) {
                                authorName = author.username
                            }
                        }
                        val context = fragment.context
                        if (context != null) {
                            ThoughtDetailWebViewActivity.start(
                                context,
                                pinnedThought.getUrl(authorName),
                                pinnedThought,
                                1
                            )
                        }
                    }
                }
            }
            11->{
                val active = target as NodeLibraryEntryActivity
                val item = adapter.data[position]
                if (item is ThoughtItem) {
                    // Loading placeholder rows open nothing, and deleted or restricted thoughts
                    // are skipped as well, so only live entries are logged and opened.
                    if (item.type != NodeLibraryThoughtType.MEW_LOADING) {
                        val thought = item.model!!
                        if (!thought.deleted && !thought.restricted) {
                            Analytics.logEvent(
                                "thought_entry_button_click",
                                null,
                                null,
                                null,
                                14
                            )
                            ThoughtDetailWebViewActivity.start(
                                active,
                                thought.getUrl(item.authorName)
                            )
                        }
                    }
                }
            }
            14->{
                val active = target as NodeMemberListActivity
                val item = adapter.data[position]
                // A Member row opens that member's page and a null item opens the current user's
                // own page; any other item type is ignored.
                if (item is Member) {
                    val userId = item.userId

                    // 进入个人资料
                    val intent = Intent(
                        active,
                        UserPageActivity::class.java
                    ).apply {
                        putExtra("user_id", userId)
                    }
                    active.startActivity(intent)
                } else if (item == null) {
                    // 进入自己的个人资料
                    val userId =
                        getCore().currentUserId()
                    // No page opens when there is no current user id.
                    if (userId != null) {
                        val intent = Intent(
                            active,
                            UserPageActivity::class.java
                        ).apply {
                            putExtra("user_id", userId)
                        }
                        active.startActivity(intent)
                    }
                }
            }
            16->{
                // Any item click here only hides the keyboard; the position and item are not used.
                KeyboardUtils.hideSoftInput(target as NodeThreadActivity)
            }
            18->{
                val active = target as SearchUserFragment
                val item = adapter.data[position]
                // Only User rows react, and the page opens only while the fragment still has a
                // context.
                if (item is User) {
                    Analytics.logEvent(
                        "visit_search_userpage_enter",
                        null,
                        null,
                        null,
                        14
                    )
                    val context = active.context
                    context?.let {
                        active.startActivity(UserPageActivity.createIntent(
                            it, item.id))
                    }
                }
            }
            19->{
                val active = target as ShareToTopicDialogFragment
                // The item is cast, so the topic adapter must hold only TopicItem entries.
                val topicItem = active.topicAdapter.getItem(position) as ShareToTopicDialogFragment.TopicItem
                // Without a dialog helper the tap does nothing; otherwise the dialog's confirm
                // action is replaced by the topic selection wrapped in DismissAction with the same
                // dialog, and the dialog is shown.
                val dialog = active.dialogHelper as ShareDialog?
                if (dialog != null) {
                    val action = TopicSelectAction(active, topicItem)
                    dialog.titleView.text = "\u786e\u8ba4\u5206\u4eab\uff1f"
                    dialog.confirmAction = DismissAction(action, dialog)
                    dialog.show()
                }
            }
            else -> {
                // Every tag not listed above is the stamp picker: the position indexes the sorted
                // stamp order, an out-of-range position selects nothing, and the dialog is
                // dismissed either way.
                val customCropViewControl = target as ThoughtReactionDialog
                val stamp = StampOrder.getSortedStamps().getOrNull(position)
                stamp?.let {
                    customCropViewControl.onStampSelected?.invoke(
                        it
                    )
                }
                customCropViewControl.dismiss()
            }

        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Every tab gets the same compose layout and a string tag naming it: "pin" for position 0,
        // "all" for position 1, and a topic id from position 2 on.
        when (position) {
            0 -> {
                tab.setCustomView(R.layout.v_compose)
                tab.tag = "pin"
                tab.customView?.findViewById<ComposeView>(R.id.compose_view)
                    ?.setContent(
                        composableLambdaInstance(
                            676254091,
                            true,
                            NodeHomeContentFirst(target as NodeHomeFragment)
                        ) as (@Composable () -> Unit)
                    )
            }
            1 -> {
                tab.setCustomView(R.layout.v_compose)
                tab.tag = "all"
                tab.customView?.findViewById<ComposeView>(R.id.compose_view)
                    ?.setContent(
                        composableLambdaInstance(
                            784154946,
                            true,
                            NodeHomeContentSecond(target as NodeHomeFragment)
                        ) as (@Composable () -> Unit)
                    )
            }
            else -> {
                // Topic tabs start after the two fixed tabs, so position 2 reads topicIds[0] and
                // position 5 reads topicIds[3]; the adapter's topic list must therefore cover the
                // tab count minus two.
                val node = (target as NodeHomeFragment).thoughtPagerAdapter.topicIds[position - 2]
                tab.setCustomView(R.layout.v_compose)
                tab.tag = node
                tab.customView?.findViewById<ComposeView>(R.id.compose_view)?.setContent(
                    composableLambdaInstance(
                        -1661440222,
                        true,
                        NodeHomeTopicContent(target as NodeHomeFragment, node)
                    ) as (@Composable () -> Unit)
                )
            }
        }
    }

    override fun g(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Same flow as c but for the node chat fragment; its binding must already exist when a row
        // is tapped.
        val active = target as ObsaRixFragment
        val item = active.chatAdapter.data[position]
        val binding = active.binding!!
        val itemView = ((binding as FragmentObsaRixBinding).rvChat.layoutManager as LinearLayoutManager).findViewByPosition(
            position)
        // As in c, rows of type 2 or 3 are left without a context menu.
        if (item.itemType !in listOf(2, 3)) {
            active.showContextMenu(itemView!!, item)
        }
    }

    // attachCompleter: CameraX internal callback, not this app's

    // onComplete: Firebase Messaging internal callback, not this app's

    // execute: datatransport internal callback, not this app's
    // i: datatransport internal callback, not this app's
    // onViewTap: PictureSelector internal callback, not this app's

}
