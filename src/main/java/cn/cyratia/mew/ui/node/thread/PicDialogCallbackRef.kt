/*
 * Adapts a URL callback so that each call launches PicDialogCallbackCoroutine on the activity's
 * scope without the caller suspending.
 */
package cn.cyratia.mew.ui.node.thread

import kotlinx.coroutines.launch
import app.chat.thread.PicDialogCallbackCoroutine

class PicDialogCallbackRef(private val receiver: NodeThreadActivity) : (String) -> Unit {
    override fun invoke(url: String) {
        receiver.scope.launch {
            PicDialogCallbackCoroutine(receiver, url)()
        }
    }
}
