package cn.cyratia.mew.ui.direct

import direct.picDialogCoroutine
import kotlinx.coroutines.launch

// DirectChatActivity.picDialogCallback 的函数引用
private class PicDialogCallbackReference(private val receiver: DirectChatActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        // Returns at once; the coroutine runs later in the activity's scope.
        receiver.scope.launch { picDialogCoroutine(receiver, it) }
    }
}
