/*
 * Builds and shows the menu popup for the root message. Actions depend on whether the viewer wrote
 * it, whether it has media and whether they may manage the node; the activity's stamps become the
 * reaction bar. The measured view sizes a PopupWindow anchored on the list MessageListSetup
 * tagged, and both tap handlers get the window to dismiss it.
 */
package app.chat.thread

import app.services.CurrentUserCheck
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.core.models.Message
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuActionItemView
import cn.cyratia.mew.ui.node.chat.ObsaRixContextMenuPopupView
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import app.startup2.CacheSetup

class RootMessageMenuHandler(private val receiver: NodeThreadActivity) : (Message) -> Unit {
    override fun invoke(message: Message) {
        val saveImage = ObsaRixContextMenuActionItemView.ActionType.SAVE_IMAGE
        val report = ObsaRixContextMenuActionItemView.ActionType.REPORT
        val copy = ObsaRixContextMenuActionItemView.ActionType.COPY
        val recall = ObsaRixContextMenuActionItemView.ActionType.RECALL
        val view = ObsaRixContextMenuPopupView(receiver)
        // attachments
        val currentUserId = message.authorId
        val isCurrentUserDto = CurrentUserCheck.isCurrentUser(currentUserId)
        // Stays false when node permissions cannot be computed, so a non-author then gets no
        // recall action.
        var canManageNode = false
        message.media.let {
            receiver.viewModel.core.dataSource.computeNodePermissions(receiver.nodeId)?.has(
                Permissions.Flag.MANAGE_NODE
            )?.let { it1 ->
                canManageNode = it1
            }
            // Example: another user's text-only message gives copy, report and recall with
            // MANAGE_NODE, and only copy and report without it.
            view.attachments = when {
                isCurrentUserDto && it.isEmpty() -> listOf(copy, recall)
                isCurrentUserDto && it.isNotEmpty() -> listOf(saveImage, recall)
                (!isCurrentUserDto) && it.isEmpty() -> listOfNotNull(copy, report, if (canManageNode) recall else null)
                (!isCurrentUserDto) && it.isNotEmpty() -> listOfNotNull(saveImage, report, if (canManageNode) recall else null)
                else -> listOf()
            }
        }

        view.reactions = receiver.stamps
        // The measured size sets the window's width and height and the horizontal offset below.
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val window = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        window.apply {
            animationStyle = android.R.style.Animation_Dialog

            width = view.measuredWidth
            height = view.measuredHeight
        }

        view.setOnActionClickListener(MessageMenuActionHandler(message, receiver, window))
        view.setOnReactionClickListener(ReactionPickerOpenHandler(receiver, message, window))

        val list = receiver.binding.contentLayout.findViewWithTag<RecyclerView>("MESSAGE_LIST_VIEW")
        // Centers the popup: with maxSize 1080 and a 600-wide view, offX is (1080 - 600 - 40) / 2
        // = 220.
        val offX = (CacheSetup.maxSize - view.measuredWidth - 40) / 2
        // showAsDropDown anchors at the list's bottom-left, so lifting by the list height plus 150
        // puts the popup above the list's top; a 900-high list gives -1050.
        val offY = -(list.height + 150)
        window.showAsDropDown(list, offX, offY)
        VdsAgent.showAsDropDown(window, list, offX, offY)
    }
}
