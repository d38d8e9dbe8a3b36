/*
 * Shows the pinned thoughts of one node as a list and lets the user act on them. A tap stores the
 * chosen pin and opens a menu for sharing, copying the thought link or unpinning. A long press
 * goes straight to the unpin confirm dialog. The menu actions and the unpin handler run later, so
 * they read the stored `pin` when they fire. The view model fetches the pins in `onLazyLoad`, and
 * `onFirstShow` feeds the summaries into the adapter.
 */
package cn.cyratia.mew.ui.node.home

import analytics.Analytics
import android.view.LayoutInflater
import android.view.ViewGroup
import app.node.home.NodeHomePinObserver
import app.profile.MenuItem2
import app.profile.MenuItemVariant
import app.profile.PlaceholderType
import app.profile.SnackbarVariant
import com.blankj.utilcode.util.ClipboardUtils as ClipboardHelper
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.core.models.NodePin
import cn.cyratia.mew.core.models.thought
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.databinding.FragmentNodePinBinding
import cn.cyratia.mew.ui.node.pin.NodeUnpinDialog
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import cn.cyratia.mew.ui.widgets.MenuDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import cn.cyratia.mew.ui.user.DialogDismissAction as ConfirmAction
import toast.ToastHelper

/**
 * 详情页 - Pin 区域
 */
class NodeHomePinFragment : LazyFragment<FragmentNodePinBinding>() {

    /**
     * The key matches the one NodeHomeThoughtPagerAdapter puts in the bundle; with no arguments
     * the id falls back to an empty string.
     */
    private val nodeId: String by lazy {
        arguments?.getString("intent_node_id") ?: ""
    }

    /**
     * Koin passes the id to the NodeHomePinViewModel constructor, so the arguments must be set
     * before the view model is first touched.
     */
    val viewModel: NodeHomePinViewModel by viewModel {
        parametersOf(nodeId)
    }
    val adapter: NodeHomePinAdapter by lazy { NodeHomePinAdapter() }

    /**
     * Built only when a context is attached; since lazy caches its first result, an access before
     * attach leaves it null for good.
     */
    private val placeholder: EmptyPlaceholder? by lazy {
        context?.let {
            val placeholder = EmptyPlaceholder(it)
            placeholder.type = PlaceholderType.PIN
            placeholder
        }
    }

    private val unpinDialog: NodeUnpinDialog? by lazy {
        context?.let {
            NodeUnpinDialog(it)
        }
    }

    private val menuDialog: MenuDialog? by lazy {
        context?.let {
            MenuDialog(it)
        }
    }

    /**
     * Set on every tap or long press, before any dialog shows; the menu actions read it when
     * clicked, not when the menu items were built.
     */
    var pin: NodePin? = null

    /**
     * The items are built once and reused each time the menu opens.
     */
    private val moreMenu = object {
        val share = MenuItem2(title = "分享", action = {
            Analytics.track("share_thought_activate_drawer")
        })
        val copyLink = MenuItem2(title = "复制想法链接", action = {
            pin?.let {
                // The event is tracked before the lookups below, so it fires even when nothing
                // ends up copied.
                Analytics.track("copy_thought_link", params = mapOf("thoughtId" to it.thoughtId))
                val thought = it.thoughtId.thought(viewModel.nodeStore)
                val user = thought?.authorId?.let { authorId ->
                    authorId.user(viewModel.nodeStore)
                }
                // If the thought, its author or the username is not in the node store, the action
                // returns here without copying or showing a snackbar.
                val username = user?.username ?: return@let
                ClipboardHelper.copyText("https://app.example/$username/thoughts/${it.thoughtId}")
                // No snackbar is shown when snackbarOrNull returns null; 1500 is passed as the
                // duration.
                ToastHelper.snackbarOrNull(this@NodeHomePinFragment)?.showSnack(
                    "已复制想法链接",
                    SnackbarVariant.SUCCESS,
                    1500
                )
            }
        })
        val unpin = MenuItem2(title = "取消置顶想法", variant = MenuItemVariant.DESTROY, action = {
            unpinDialog?.let { dialog ->
                val handler = NodeHomePinClickHandler(this@NodeHomePinFragment)
                // The same confirm flow as a long press; a fresh handler and ConfirmAction are
                // made on each use.
                dialog.confirmAction = ConfirmAction(handler, dialog)
                dialog.show()
            }
        })
    }

    override fun onLazyLoad() {
        // The results come back through summaryLiveData, which onFirstShow observes.
        viewModel.getPins()
    }

    override fun onFirstShow() {
        // Each emission replaces the whole adapter list with the new summaries.
        viewModel.summaryLiveData.observe(this) { adapter.setList(it) }
        viewModel.visibleLiveData.observe(this, NodeHomePinObserver.instance)
    }

    override fun initData() {
        binding?.recyclerView?.adapter = adapter
        placeholder?.let {
            adapter.setEmptyView(it)
        }
        // The cast assumes the adapter hands back a NodePin; any other item type throws
        // ClassCastException.
        adapter.onClick = { item ->
            pin = item as NodePin
            menuDialog?.let { MenuDialog.show(it, listOf(moreMenu.share, moreMenu.copyLink, moreMenu.unpin)) }
        }
        adapter.onLongClick = { item ->
            pin = item as NodePin
            unpinDialog?.let { dialog ->
                val handler = NodeHomePinClickHandler(this@NodeHomePinFragment)
                dialog.confirmAction = ConfirmAction(handler, dialog)
                dialog.show()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNodePinBinding {
        return FragmentNodePinBinding.inflate(layoutInflater)
    }

    companion object

}
