/*
 * Handles a follow tap on a member row: logs the click, asks the view model to follow the user and
 * rebinds that row.
 */
package app.member

import analytics.Analytics
import cn.cyratia.mew.core.models.User
import cn.cyratia.mew.ui.node.member.NodeMemberListActivity
import com.chad.library.adapter.base.BaseQuickAdapter

suspend fun NodeMemberListActivity.memberFollowContinuation(
        user: User,
        adapter: BaseQuickAdapter<*, *>,
        position: Int
) {
    Analytics.trackEvent("follow_activeuser_button_click");
    viewModel.follow(user.id);
    adapter.notifyItemChanged(position);
}
