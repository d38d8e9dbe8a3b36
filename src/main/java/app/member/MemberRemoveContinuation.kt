/*
 * Unfollows the member through the view model, then asks the adapter to rebind only the row at
 * position.
 */
package app.member

import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity
import com.chad.library.adapter.base.BaseQuickAdapter

suspend fun NodeMemberListActivity.memberRemoveContinuation(
        user: User,
        adapter: BaseQuickAdapter<*, *>,
        position: Int
) {
    viewModel.unfollow(user.id);
    adapter.notifyItemChanged(position);
}
