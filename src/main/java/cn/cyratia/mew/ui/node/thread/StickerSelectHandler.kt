/*
 * Wraps the suspending reactionPopupSend in a coroutine on the activity's scope so it can serve as
 * a plain callback.
 */
package cn.cyratia.mew.ui.node.thread

import kotlinx.coroutines.launch

class StickerSelectHandler(private val activity: NodeThreadActivity) : (String) -> Unit {
    override fun invoke(sticker: String) {
        activity.scope.launch {
            activity.reactionPopupSend(sticker)
        }
    }
}
