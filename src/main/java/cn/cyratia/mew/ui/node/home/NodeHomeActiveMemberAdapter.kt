/*
 * Shows a node's active members as avatars with a single selection, tracked by userId rather than
 * by position. Tapping an avatar selects it, or clears it if it is already selected. It redraws
 * the old and new rows and reports through onSelectionChanged with forceStop false. The deselect
 * icon acts only on a selected row and reports forceStop true. clearSelection resets the selection
 * without any callback.
 */
package cn.cyratia.mew.ui.node.home

import cn.cyratia.mew.R
import cn.cyratia.mew.ui.widgets.MemberAvatar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeImageView

import app.node.home.NodeActiveMemberItem

class NodeHomeActiveMemberAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_rv_node_active_member, null) {

    /**
     * The userId of the single selected member, or null; convert compares each row's userId with
     * it.
     */
    var selectedUserId: String? = null

    var onSelectionChanged: ((
        position: Int,
        item: NodeActiveMemberItem,
        forceStop: Boolean
    ) -> Unit)? = null

    fun clearSelection() {
        val startUserId = selectedUserId
        val index = startUserId?.let { startId ->
            data.indexOfFirst {
                it as NodeActiveMemberItem
                it.member.userId == startId
            }
        } ?: -1
        // Nothing is cleared when the selected user is no longer in the data; selectedUserId then
        // keeps its value.
        if (index != -1) {
            notifyItemChanged(index)
            selectedUserId = null
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        item as NodeActiveMemberItem
        // The click listeners below use this value as it was when the row was bound.
        val selected = item.member.userId == selectedUserId

        val avatarView = holder.getView<MemberAvatar>(R.id.view_avatar)
        val iv_deselect = holder.getView<ShapeImageView>(R.id.iv_deselect)
        avatarView.setUrl(item.avatarUrl)
        MemberAvatar.applyState(
            avatarView,
            item.isSuperModerator,
            item.isModerator,
            item.isFollowing,
            selected
        )
        avatarView.buttonView.setOnClickListener {
            val startUserId = selectedUserId
            selectedUserId =
                if (selected) null else item.member.userId
            if (selected) {
                notifyItemChanged(holder.adapterPosition)
            } else {
                // Redraws the previously selected row so it loses its highlight; if that user has
                // left the data, no row is redrawn.
                if (startUserId != null) {
                    data.find {
                        it as NodeActiveMemberItem
                        it.member.userId == startUserId
                    }
                        ?.let { it as NodeActiveMemberItem }?.let { startItem ->
                            notifyItemChanged(
                                data.indexOf(
                                    startItem
                                )
                            )
                        }
                }

                notifyItemChanged(holder.adapterPosition)
            }
            onSelectionChanged?.invoke(holder.adapterPosition, item, false)
        }
        iv_deselect.setOnClickListener {
            if (selected) {
                selectedUserId = null
                notifyItemChanged(holder.adapterPosition)
                onSelectionChanged?.invoke(holder.adapterPosition, item, true)
            }
        }
    }
}
