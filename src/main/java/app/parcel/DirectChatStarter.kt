/*
 * Opens the direct chat screen for a conversation id, or shows an error toast when there is no
 * usable id.
 */
package app.parcel

import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import toast.ToastHelper

class DirectChatStarter(private val activity: UserPageActivity) : (String?) -> Unit {
    override fun invoke(directId: String?) {
        // A null id, such as the one createDirect reports on network failure, and an empty id both
        // stop here.
        if (directId.isNullOrEmpty()) {
            ToastHelper.from(activity).error("发起私聊失败", 1500L)
            return
        }
        activity.startActivity(
            DirectChatActivity.createIntent(activity, directId)
        )
    }
}
