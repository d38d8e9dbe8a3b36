/*
 * Callback that opens ShareToTopicDialogFragment with the activity's scope, fragment manager, a
 * toast helper and the current guild id value; the last argument is null.
 */
package app.chat.thread

import toast.ToastHelper
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.share.ShareToTopicDialogFragment

class SharePageReference internal constructor(private val receiver: NodeThreadActivity) :
    Function0<Unit> {
    override fun invoke() =
        receiver.run {
            ShareToTopicDialogFragment.Companion.launch(
                scope,
                this,
                supportFragmentManager,
                ToastHelper.of(this),
                viewModel.guildIdLiveData.value,
                null
            )
        }
}
