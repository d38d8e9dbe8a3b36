/*
 * Puts an optional argument into the chat input text on the main thread; a null argument changes
 * nothing.
 */
package app.obsarix

import cn.cyratia.mew.core.withMain
import cn.cyratia.mew.ui.node.chat.ObsaRixFragment

suspend fun obsaRixInitCoroutine(arg: String?, fragment: ObsaRixFragment) {
    withMain {
        arg?.let {
            fragment.viewModel.setInputText(it)
        }
    }
}
