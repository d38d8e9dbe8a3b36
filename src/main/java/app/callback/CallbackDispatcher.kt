/*
 * Routes callbacks from list adapters, a pull-to-refresh layout and function-style apply calls to
 * the screen or view model held in target. Each override casts target to the one type its branch
 * needs, and the integer kind picks the branch where several screens share one callback method, so
 * a dispatcher must be built with a kind and target that match, or the cast throws
 * ClassCastException. Most branches read the tapped row from the adapter's data list at the given
 * position, then open a screen, show a dialog or menu, or call a view model. No state is kept
 * beyond the two constructor values.
 */
package app.callback

import analytics.Analytics
import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.ImageCapture
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import androidx.recyclerview.widget.LinearLayoutManager
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.thought
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.ActivityDirectChatBinding
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import cn.cyratia.mew.ui.node.chat.ObsaRixViewModel
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment
import cn.cyratia.mew.ui.node.member.ProfileDialog
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadViewModel
import cn.cyratia.mew.ui.search.SearchNodeFragment
import cn.cyratia.mew.ui.share.ShareToTopicDialogFragment
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import cn.cyratia.mew.ui.user.RelationshipListFragment
import cn.cyratia.mew.ui.user.UserPageActivity
import cn.cyratia.mew.ui.widgets.HierarchicalItemAdapter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureExternalPreviewActivity.SimpleFragmentAdapter
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnQueryDataResultListener
import com.luck.picture.lib.photoview.OnViewTapListener
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.launch
import app.library.NodeLibraryItem as LibraryEntry
import cn.cyratia.mew.ui.node.NodeActivity
import app.functional.None
import app.functional.Some
import cc.shinichi.library.ImagePreview
import app.member.ProfileDialogData as ProfileInfo
import app.parcel.OpenDirectChatLambda
import app.profile.TreeNode as HierarchicalItem
import app.share.setNodeTopics
import cn.cyratia.mew.ui.widgets.MenuDialog

// It will have any number of functions that implements different callback interfaces!
// `kind` selects which callback body runs where several callbacks share one interface.
class CallbackDispatcher(val target: Any, val kind: Int) : w9.b_2, w9.a_2,
    l.a_2, w9.e_2, w9.c_2, OnRefreshListener {

    /**
     * Ignores kind and always casts target to UserPageActivity, so this listener only works on a
     * dispatcher built around that activity.
     */
    override fun onRefresh(e: RefreshLayout) {
        val act = (target as UserPageActivity)
        act.refresh()
    }

    /**
     * Handles taps on child views inside a list row; kind 4 serves the chat fragment, kind 7 the
     * library fragment, and every other kind the relationship list fragment.
     */
    override fun f(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(kind) {
            4 -> {
                val f = (target as ObsaRixFragment)
                val group = f.chatAdapter
                // The row is read from the fragment's own chatAdapter rather than the adapter
                // parameter, so position must index that adapter's data.
                val data = group.data[position]
                when(view.id) {
                    R.id.fl_avatar -> {
                        Analytics.logEvent("usercard_discussion_avatar_click")
                        val who = data.message.authorId.user(f.viewModel.node())
                        val current = f.viewModel.node().nodeData.value
                        // Author and current node are each wrapped as Some or None and then
                        // zipped; a Some result is unpacked below as the author and node pair, and
                        // a None result opens nothing.
                        val pair = (if (who != null) Some(who) else None).zip(
                            if (current != null) Some(current) else None
                        )
                        when (pair) {
                            is Some -> {
                                val (author, node) = pair.get() as Pair<User, Node>
                                ProfileDialog(f.requireContext()).run {
                                    // Only the small avatar URL is used for the portrait, while
                                    // the node icon passes its optimized URL.
                                    val image = author.avatar?.media(f.viewModel.node())?.smallUrl
                                    showWithData(
                                        ProfileInfo(
                                            author,
                                            node,
                                            image,
                                            node.icon?.media(f.viewModel.node())?.optimizedUrl
                                        )
                                    )
                                }
                            }
                            is None -> {
                            }
                        }
                    }
                    else -> {
                        // Taps on views other than the avatar depend on the row's item type; types
                        // not listed here do nothing.
                        when(data.itemType) {
                            0 -> {
                                when (view.id) {
                                    R.id.iv_content_image -> {
                                        // Only the first media entry is previewed, and only when
                                        // the message has at least one.
                                        if (data.message.media.isNotEmpty()) {
                                            ImagePreview.getInstance().setContext(f.requireContext()).setImageList(
                                                arrayListOf((data.message.media[0] as String).media(f.viewModel.node())?.url ?: "")
                                            ).start()
                                        }
                                    }
                                }
                            }
                            2 -> {
                                // Opens the detail page only when the message has a thought
                                // reference and that reference resolves through the node; the
                                // author's username, if found, goes into the page URL.
                                data.message.thought?.also {
                                    it.thought(f.viewModel.node())?.also { thought ->
                                        ThoughtDetailWebViewActivity.start(
                                            f.requireContext(),
                                            thought.getUrl(thought.authorId?.user(f.viewModel.node())?.username),
                                            thought,
                                            3
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                val f = (target as NodeLibraryFragment)
                when(view.id) {
                    R.id.btn_option ->  {
                        // Unlike the chat branch, this reads the adapter parameter's data, so
                        // non-library rows in the same list are skipped by the type check below.
                        val _item = adapter.data[position]
                        when(_item) {
                            is LibraryEntry -> {
                                // The entry's model is stored on the fragment before the menu
                                // shows, and the menu offers only the edit-name and delete items;
                                // if menuDialog is null, no menu appears.
                                f.library = _item.model
                                f.menuDialog?.let { MenuDialog.show(it, listOf(f.shelfMenuItems.editNameItem, f.shelfMenuItems.deleteItem)) }
                            }
                        }
                    }
                }
            }
            else -> {
                val f = (target as RelationshipListFragment)
                val u = f.adapter.data[position]
                when(view.id) {
                    R.id.btn_dm -> {
                        // Starts a direct chat with this user through the view model, with
                        // OpenDirectChatLambda built on the fragment as the callback.
                        f.viewModel.createDirectChat(u.id, OpenDirectChatLambda(f))
                    }
                    R.id.btn_action -> {
                        val q = f.type
                        // Types 0, 1 and 2 toggle following and type 3 toggles blocking; any other
                        // type ignores the action button.
                        when(q) {
                            0, 1, 2 -> {
                                // A null following flag counts as not following, so the tap
                                // follows; for example following = null shows the follow toast and
                                // calls follow.
                                if (u.following == true) {
                                    ToastUtils.showShort("unfollow")
                                    f.viewModel.unfollow(u.id)
                                } else {
                                    ToastUtils.showShort("follow")
                                    f.viewModel.follow(u.id)
                                }
                            }
                            3 -> {
                                // As above, a null blocking flag leads to block rather than
                                // unblock.
                                if (u.blocking == true) {
                                    ToastUtils.showShort("unblock")
                                    f.viewModel.unblock(u.id)
                                } else {
                                    ToastUtils.showShort("block")
                                    f.viewModel.block(u.id)
                                }
                            }
                        }
                    }
                    R.id.iv_user_avatar -> {
                        val t = f.requireContext()
                        f.startActivity(UserPageActivity.getIntent(
                            t,
                            u.id
                        ))
                    }
                }
            }
        }
    }

    /**
     * Handles whole-row taps: kind 2 picks a reaction stamp, kind 10 opens a searched node, kind
     * 11 chooses a share target, and every other kind drives an expandable hierarchy list.
     */
    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(kind) {
            2 -> {
                val picker = target as app.chat.ReactionPicker
                // The tapped stamp goes to onStampSelected, and the picker closes.
                picker.onStampSelected?.invoke(adapter.data[position] as cn.cyratia.mew.core.models.Stamp)
                picker.popupWindow?.dismiss()
            }
            10 -> {
                val f = (target as SearchNodeFragment)
                val item = adapter.data[position]
                // Rows that are not Node objects are ignored, so no event is logged for them.
                if (item is Node) {
                    Analytics.logEvent("visit_search_node_enter")
                    f.startActivity(
                        f.context?.let {
                            NodeActivity.newIntent(
                                it,
                                item.id
                            )
                        }!!
                    )
                }
            }
            11 -> {
                val f = (target as ShareToTopicDialogFragment)
                // The tapped target is marked selected in the node adapter before the label and
                // topics are updated.
                val container = (f.nodeAdapter.getItem(position) as ShareToTopicDialogFragment.ShareTarget).also {
                    f.nodeAdapter.select(it.id)
                }
                f.binding.tvTarget.text =
                    if (container.id == "@me") "私聊"
                    else "节点"
                // The "@me" target reloads topics directly, while any other target loads that
                // node's topics in a coroutine on the fragment's scope.
                if (container.id == "@me") {
                    f.refreshTopics()
                } else {
                    f.scope.launch {
                        f.setNodeTopics(container.id)
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val f = (target as HierarchicalItemAdapter<*, *>)
                val data = adapter.data[position]
                // onItemClick runs for every item, expandable or not, before any fold or unfold.
                f.onItemClick(adapter, view, position)
                // Only hierarchy items of item type 0 fold or unfold; other rows get just the
                // onItemClick call above.
                if (data is HierarchicalItem<*, *> && data.itemType == 0) {
                    if (data.isExpanded) {
                        data.isExpanded = false;
                        // fold
                        repeat(data.children.size) {
                            // Each removal shifts the next child up into position + 1, so removing
                            // there once per child clears them all; with a header at 4 and three
                            // children at 5, 6 and 7, three removals at 5 drop all three. This
                            // relies on the children sitting directly after the header.
                            f.removeAt(position + 1)
                        }
                        view.setBackgroundResource(R.drawable.bg_topic_selection_decor_header_folded)
                    } else {
                        data.isExpanded = true;
                        // unfold
                        val children = data.children
                        children.forEachIndexed { index, it ->
                            val child = it as HierarchicalItem<*, *>
                            // Only the last child is collapsed before insertion; earlier children
                            // keep their own expanded state.
                            if (index == data.children.lastIndex) {
                                child.collapse()
                            }
                        }
                        // The expanded background is applied only when expand reports true;
                        // isExpanded is already set either way.
                        if (
                            f.expand(position, view, data, children)
                        ) {
                            view.setBackgroundResource(R.drawable.bg_topic_selection_decor_header_expanded)
                        }
                    }
                    // The arrow icon is refreshed after both folding and unfolding, so it reflects
                    // the new isExpanded value.
                    val iconView: AppCompatImageView = view.findViewById<AppCompatImageView>(R.id.iv_arrow)!!
                    f.updateArrow(iconView, data)
                }
            }
        }
    }

    /**
     * Ignores kind and always treats target as NodeThreadActivity.
     */
    override fun c(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val f = target as NodeThreadActivity
        val item = f.adapter.data[position]
        // The row's on-screen view is looked up by position so the reply can be anchored to it.
        val v = (f.recyclerView?.layoutManager as LinearLayoutManager).findViewByPosition(position)
        // Item types 2 and 3 never start a reply.
        if (item.itemType !in listOf(2, 3)) {
            f.replyToMessage(v!!, item)
        }
    }

    /**
     * Maps one input to one output for the branch chosen by kind; unmatched kinds return null.
     */
    override fun apply(input: Any?): Any? {
        when(kind) {
            9 -> {
                return (target as NodeThreadViewModel).core.messages.run {
                    // A null key becomes the empty string before the message lookup is observed.
                    observe((input as String?) ?: "")
                }
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val target = (target as List<String>)
                @Suppress("UNCHECKED_CAST")
                val allData = (input as Map<String, Topic?>)
                // Keeps the order of the target id list and drops ids whose topic is absent or
                // null; ids ["a", "b", "c"] with map {a: T1, c: null} give [T1].
                val mapped = mutableListOf<Topic>()
                target.forEach {
                    val single = allData[it]
                    if (single != null) {
                        mapped.add(single)
                    }
                }
                return mapped
            }
            5 -> {
                // As in kind 9, a null input is replaced by the empty string before observing the
                // node's topics.
                return (target as ObsaRixViewModel).node().topics.observe((input as String?) ?: "")
            }
            // case else: datatransport (CctTransportBackend) internal callback, not this app's
            else -> return null
        }
    }

    // onViewTap: PictureSelector internal callback, not this app's
    // onComplete: PictureSelector internal callback, not this app's
    // attachCompleter case 1: CameraX internal callback, not this app's
    // attachCompleter case else: CameraX internal callback, not this app's
    // execute: datatransport internal callback, not this app's
    // a: AppLog internal callback, not this app's

    override fun g(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (target as DirectChatActivity).also {
            // The event is logged on every message tap, including item types that get no menu.
            Analytics.logEvent("chat_messagelist_message_click")
        }.run {
            val d = this.adapter.data[position]
            val chatMessageView = (binding.rvChat.layoutManager as LinearLayoutManager).findViewByPosition(position)
            // Item types 2 and 3 are skipped, so those rows never show the context menu.
            if (d.itemType !in listOf(2, 3))
                showContextMenu(chatMessageView!!, d)
        }
    }
}
