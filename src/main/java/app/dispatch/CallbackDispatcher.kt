/*
 * Routes callbacks to app screens, using the integer kind to pick the behaviour for whatever
 * object is held in target. One instance can act as a LiveData transform function, a list item,
 * child-view or long-press listener, or an activity-result callback. Each branch casts target, and
 * often the incoming value, to the type it expects. A kind passed with a target of the wrong type
 * throws ClassCastException at the first cast. Kinds 5, 7 and 10 build chained mappings by
 * wrapping their input in a fresh dispatcher, or in the aliased ListTransform or FlagTransform,
 * with another kind.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.camera.view.PreviewView
import androidx.lifecycle.b0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import androidx.recyclerview.widget.LinearLayoutManager
import cn.cyratia.mew.R
import cn.cyratia.mew.core.NodeZone
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.core.models.getMemberId
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.home.MainViewModel
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.detail.NodeDetailViewModel
import cn.cyratia.mew.ui.node.home.NodeHomeFragment
import cn.cyratia.mew.ui.node.library.NodeLibraryEditEntryActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryEntryActivity
import cn.cyratia.mew.ui.node.library.NodeLibraryFragment
import cn.cyratia.mew.ui.node.library.NodeLibraryViewModel
import cn.cyratia.mew.ui.node.member.ProfileDialog
import cn.cyratia.mew.ui.node.pin.NodePinDialog
import cn.cyratia.mew.ui.node.search.NodeSearchActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadViewModel
import cn.cyratia.mew.ui.user.BookmarkActivity
import cn.cyratia.mew.ui.widgets.MenuDialog
import app.analytics.trackEvent
import app.library.NodeLibraryItem as LibraryItem2
import com.chad.library.adapter.base.listener.OnItemChildClickListener as ItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener as ItemLongClickListener
import app.callback.TaggedListener as FlagTransform
import app.callback.CallbackDispatcher as ListTransform
import androidx.lifecycle.map
import app.member.ProfileDialogData
import app.node.home.updateModState
import app.parcel.BookmarkThoughtItem
import pinstyle.PinOptions
import com.blankj.utilcode.util.KeyboardUtils
import app.util.setGone
import app.ui.home.TogglePinTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PicturePreviewActivity
import com.luck.picture.lib.PictureSelectorPreviewWeChatStyleActivity
import com.luck.picture.lib.adapter.PictureWeChatPreviewGalleryAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnQueryDataResultListener
import java.io.IOException

class CallbackDispatcher(val target: Any?, val kind: Int):
  Function<Any?, Any?>,
  ItemClickListener,
  ItemChildClickListener,
  ActivityResultCallback<ActivityResult>,
  ItemLongClickListener {
  /**
   * The result's contents are never read; any return hides the upgrade notice. A
   * moderator-or-higher caller also gets the node reopened.
   */
  override fun onActivityResult(result: ActivityResult) {
    val fragment = target as NodeHomeFragment
    fragment.binding?.layoutHeader?.notificationNodeUpgradable?.setGone()
    val node = fragment.viewModel.nodeLiveData.value
    if (node != null) {
      val tier = fragment.viewModel.roleTierLiveData.value
      if (tier != null && tier.atLeast(Permissions.RoleTier.MODERATOR)) {
        // Remember the node's upgradable modules, then reopen the node
        val upgradable = (node.mods ?: emptyList()).filter { it.upgradable }.map { it.modName }.toSet()
        val store = fragment.moduleStore
        // Mode 0 is a private preferences file, and apply() writes asynchronously, so the data may
        // not be on disk yet when the new activity reads it.
        store.context.applicationContext.getSharedPreferences(store.prefsName(), 0).edit()
          .putStringSet(node.id, upgradable).apply()
        // The new NodeActivity is started before the current one finishes, so the user never sees
        // a gap between them.
        fragment.startActivity(NodeActivity.newIntent(fragment.requireActivity(), fragment.nodeId))
        fragment.activity?.finish()
      }
      val model = fragment.viewModel
      // Runs for every loaded node, including after the moderator branch has already asked the
      // activity to finish.
      model.launch { model.updateModState() }
    }
  }

  /**
   * Any kind not listed falls through to the else branch and is treated as a message lookup.
   */
  override fun apply(entry: Any?): Any? {
    return when (kind) {
      0 -> null // case 0: CameraX internal callback, not this app's
      2 -> {
        val zone = target as NodeZone
        val self = entry as Self?
        if (self != null) zone.memberLive.observe(zone.nodeId, self.id) else null
      }
      // The entry is the fold flag for the new kind-6 dispatcher, which turns each count into a
      // label.
      5 -> (target as MainViewModel).joinedNodeCount.map(CallbackDispatcher(entry as Boolean?, 6)::apply)
      6 -> {
        val isFold = target as Boolean
        val allSize = (entry as Int?)
        // Folded gives the collapse label. Otherwise a count of 12 gives "显示全部(12)", and a null
        // count prints "null" inside the brackets.
        if (isFold) "收起" else "显示全部($allSize)"
      }
      7 -> (target as NodeDetailViewModel).repository.topics.liveMap.map(ListTransform(entry as List<*>, 6)::apply)
      10 -> (target as NodeLibraryViewModel).libraries.map(FlagTransform(entry as Boolean?, 13)::apply)
      else -> {
        // A null message id is observed under the empty-string key rather than skipped.
        val messageId = entry as String?
        (target as NodeThreadViewModel).core.messages.observe(messageId ?: "")
      }
    }
  }

  // then: Firebase Messaging internal callback, not this app's

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    when (kind) {
      // Hides the keyboard for a tap on any row, whatever the position.
      3 -> KeyboardUtils.hideSoftInput(target as DirectChatActivity)
      9 -> {
        val fragment = target as NodeLibraryFragment
        val item = fragment.adapter.data[position]
        val type = item.itemType
        var intent: Intent? = null
        // Type 2 opens the entry viewer, type 3 expands a group and type 5 opens the editor. Any
        // other type does nothing.
        if (type != 2) {
          if (type == 3) {
            // Expand the collapsed group with this id into its children
            val libraryAdapter = fragment.adapter
            val id = item.model.id
            // Looks up by id rather than trusting position, matching the first collapsed item with
            // that id.
            val index = libraryAdapter.data.indexOfFirst { it.model.id == id && it.itemType == 3 }
            val group = libraryAdapter.data[index]
            val children = group.hiddenItems
            if (index != -1 && children != null) {
              libraryAdapter.removeAt(index)
              // Both inserts use the same index, so the children end up ahead of the type-4 item.
              // For a group at 5 with three children, the children fill 5–7 and the type-4 item
              // moves to 8.
              libraryAdapter.addData(index, LibraryItem2(group.model, 4))
              libraryAdapter.addData(index, children)
            }
            return
          }
          if (type == 5) {
            val context = fragment.context
            if (context != null) {
              intent = NodeLibraryEditEntryActivity.createIntent(context, fragment.nodeId, item.model.id)
            }
            fragment.startActivity(intent!!)
          }
        } else {
          val context = fragment.context
          if (context != null) {
            // The event is logged before the intent is built, and only when a context exists.
            trackEvent("entry_library_button_click")
            val nodeId = fragment.nodeId
            val libId = item.model.id
            intent = Intent(context, NodeLibraryEntryActivity::class.java)
            intent.putExtra("intent_node_id", nodeId)
            intent.putExtra("intent_lib_id", libId)
          }
          fragment.startActivity(intent!!)
        }
      }
      else -> {
        val dialog = target as NodePinDialog
        // The old position is saved first so that both rows redraw, removing the old highlight and
        // showing the new one.
        val previous = dialog.colorsAdapter.selectedPosition
        dialog.colorsAdapter.selectedPosition = position
        adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(position)
        // Indexes PinOptions.colors by the colour adapter's position, so the two must list colours
        // in the same order.
        dialog.iconsAdapter.selectedColor = PinOptions.colors[position].color
        // Only the selected icon is redrawn, in the new colour.
        dialog.iconsAdapter.notifyItemChanged(dialog.iconsAdapter.selectedPosition)
      }
    }
  }

  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
    when (kind) {
      4 -> {
        val data = adapter.data[i]
        if (data is Node) {
          if (view.getId() == R.id.iv_star) {
            // A non-null pinnedAt means the node is pinned, so the task requests the opposite
            // state and the logged event names that action.
            val pinned = data.pinnedAt != null
            if (pinned) {
              trackEvent("top_home_unstar_click")
            } else {
              trackEvent("top_home_star_click")
            }
            val model = (target as MainActivity).viewModel
            val id = data.id
            model.execute(TogglePinTask(model, id, !pinned)::invoke)
          }
        }
      }
      12 -> {
        val activity = target as NodeSearchActivity
        val member = activity.memberAdapter.data[i]
        if (view.getId() == R.id.iv_avatar) {
          trackEvent("usercard_nodesearch_avatar_click")
          // The dialog opens only when both the user and the current node resolve. Its image URLs
          // may still be null.
          val user = member.userId.user(activity.viewModel.model)
          val node = activity.viewModel.model.nodeData.value
          if (user != null && node != null) {
            val profileDialog = ProfileDialog(activity)
            profileDialog.showWithData(
              ProfileDialogData(
                user,
                node,
                user.avatar?.media(activity.viewModel.model)?.smallUrl,
                node.icon?.media(activity.viewModel.model)?.optimizedUrl
              )
            )
          }
        }
      }
      else -> {
        val data2 = adapter.data[i]
        // Caches the tapped bookmark for the menu's action, then shows the single more-menu item.
        // Taps on other item types are ignored.
        if (data2 is BookmarkThoughtItem) {
          trackEvent("booklist_more_click")
          val target2 = target as BookmarkActivity
          target2.cache = data2
          MenuDialog.show(target2.menuDialog, listOf(target2.moreMenu.menuItem))
          return
        }
        return
      }
    }
  }

  /**
   * Always returns true, so the long press is consumed even for item types 2 and 3, which get no
   * menu.
   */
  override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int): Boolean {
    val activity = target as NodeThreadActivity
    val messageItem = activity.messageAdapter.data[i]
    // Looks up the row's view at the same adapter position so the menu can anchor to it.
    val findViewByPosition = (activity.recyclerView?.layoutManager as LinearLayoutManager).findViewByPosition(i)
    if (!listOf(2, 3).contains(messageItem.itemType)) {
      activity.showMessageMenu(findViewByPosition!!, messageItem)
    }
    return true
  }

  // getDeviceId: AppLog internal callback, not this app's
  // onComplete(task): Firebase Messaging internal callback, not this app's
  // onComplete(list, position, isOriginal): PictureSelector internal callback, not this app's
  // onItemClick(position, localMedia, preview): PictureSelector internal callback, not this app's
}
