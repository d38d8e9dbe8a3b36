/*
 * Callback that opens a direct chat for the given user id from a relationship-list fragment, or
 * shows an error snackbar when no id is given.
 */
package app.parcel

import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.user.RelationshipListFragment
import toast.ToastHelper

internal class OpenDirectChatLambda(
    private val fragment: RelationshipListFragment
) : (String?) -> Unit {
    override fun invoke(uid: String?) {
        // A null or empty id shows a 1500 ms error snackbar; the safe call means nothing is shown
        // if no snackbar can be made for the fragment.
        if (uid.isNullOrEmpty()) {
            ToastHelper.snackbarForFragment(fragment)?.showError("发起私聊失败", 1500)
        } else {
            // `requireContext` throws if the fragment is not attached, so this branch expects an
            // attached fragment.
            val context = fragment.requireContext()
            fragment.startActivity(DirectChatActivity.createIntent(context, uid))
        }
    }
}
