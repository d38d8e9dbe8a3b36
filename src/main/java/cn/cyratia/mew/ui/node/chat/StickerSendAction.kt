/*
 * A sticker-pick callback that launches a StickerSendCoroutine in the fragment's scope, so invoke
 * returns at once.
 */
package cn.cyratia.mew.ui.node.chat

import kotlinx.coroutines.launch

class StickerSendAction(private val fragment: ObsaRixFragment) : (String) -> Unit {
    override fun invoke(sticker: String) {
        fragment.scope.launch { StickerSendCoroutine(fragment, sticker).run() }
    }
}
