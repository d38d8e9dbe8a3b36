/*
 * Launches PicDialogCoroutine with the activity and the string on the activity's scope, so invoke
 * doesn't wait for it.
 */
package cn.cyratia.mew.ui.direct

import app.direct.list.PicDialogCoroutine
import kotlinx.coroutines.launch

// DirectChatActivity.picDialogCallback 的函数引用
class PicDialogCallbackReference(private val receiver: DirectChatActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        receiver.scope.launch { PicDialogCoroutine(receiver, it).invoke() }
    }
}
