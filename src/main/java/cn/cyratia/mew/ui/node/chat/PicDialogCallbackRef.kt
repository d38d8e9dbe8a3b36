/*
 * Adapts a fragment into a String callback: each invoke launches the coroutine built from the
 * fragment and path in the fragment's lifecycleScope, so the work is cancelled when that lifecycle
 * ends.
 */
package cn.cyratia.mew.ui.node.chat

import androidx.lifecycle.lifecycleScope
import app.obsarix.PicDialogCallbackCoroutine
import kotlinx.coroutines.launch

class PicDialogCallbackRef(receiver: ObsaRixFragment) : Function1<String, Unit> {
    private val receiver: ObsaRixFragment

    init {
        this.receiver = receiver
    }

    override fun invoke(path: String) {
        receiver.lifecycleScope.launch {
            PicDialogCallbackCoroutine(receiver, path)()
        }
    }
}
