/*
 * Opens the user page of the root message's author, sending the id as the "user_id" extra; does
 * nothing while the root message or its author id is null.
 */
package app.chat.thread

import android.content.Intent
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.user.UserPageActivity

class AvatarClickHandler(private val receiver: NodeThreadActivity) : () -> Unit {
    override fun invoke() {
        receiver.viewModel.rootMessage.value?.authorId?.let {
            Intent(receiver, UserPageActivity::class.java).run {
                putExtra("user_id", it)
                receiver.startActivity(this)
            }
        }
    }
}
