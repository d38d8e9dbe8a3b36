/*
 * Handles joining a node from the thread screen. It reads the role tier once. At EVERYONE or
 * above, it only shows a success toast. Otherwise it asks the view model to join, passing a
 * callback that opens the application screen. On success, it refreshes the item at adapterPosition
 * with a payload, so only that row redraws.
 */
package cn.cyratia.mew.ui.node.thread

import app.chat.ReportApi
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.Permissions
import cn.cyratia.mew.core.observeOnce
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import app.profile.SnackbarVariant
import toast.ToastHelper

suspend fun joinNodeCoroutine(
    receiver: NodeThreadActivity,
    node: Node,
    adapterPosition: Int
) {
    val tier = observeOnce(
        receiver.viewModel.core.dataSource.observeRoleTier(node.id),
        receiver
    )
    // Already a member: only confirm it
    if (tier != null && tier.atLeast(Permissions.RoleTier.EVERYONE)) {
        ToastHelper.of(receiver)
            .show("已加入据点", SnackbarVariant.SUCCESS, 1500L)
        return
    }
    val joined = receiver.viewModel.join(node) {
        receiver.startActivity(
            NodeApplicationActivity.createIntent(
                receiver,
                node.id,
                it
            )
        )
    }
    if (joined) {
        receiver.adapter.notifyItemChanged(adapterPosition, ReportApi.Default)
    }
}
