/*
 * Stamp picker callback that launches ReactionStampCoroutine with the chosen stamp in the
 * fragment's lifecycleScope, tying the send to the fragment's lifecycle.
 */
package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.core.models.Stamp
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class StampSelectCallback(
    private val fragment: ObsaRixFragment
) : (Stamp) -> Unit {
    override fun invoke(stamp: Stamp) {
        fragment.lifecycleScope.launch {
           ReactionStampCoroutine(fragment, stamp)
        }
    }
}
