package cn.cyratia.mew.ui.node.thread

import kotlinx.coroutines.launch
import threads.picDialogCallback

class PicDialogCallbackRef(private val receiver: NodeThreadActivity) : (String) -> Unit {
    override fun invoke(url: String) {
        // The dialog work runs in the activity's scope, so it ends with that scope.
        receiver.scope.launch {
            picDialogCallback(receiver, url)
        }
    }
}
