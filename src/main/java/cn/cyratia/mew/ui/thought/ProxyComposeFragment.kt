package cn.cyratia.mew.ui.thought

import androidx.fragment.app.Fragment
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.user.UserPageActivity

/** Screens a member feed's header opens for the member it shows. A detached fragment opens none. */
object ProxyComposeFragment {
    /** Opens the direct chat with the user (found or started by user id). */
    @JvmStatic
    fun callSendDM(fragment: Fragment, userId: String) {
        val context = fragment.context ?: return
        fragment.startActivity(DirectChatActivity.createIntent(context, null, userId))
    }

    /** Opens the member's page; viewerUsername is the signed-in user's, as the caller passes it. */
    @JvmStatic
    fun callNodeSpace(fragment: Fragment, viewerUsername: String?, userId: String) {
        val context = fragment.context ?: return
        fragment.startActivity(UserPageActivity.createIntent(context, userId))
    }
}
