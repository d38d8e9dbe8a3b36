/*
 * Click handler that records an analytics event, then runs the scroll-to-last-visited coroutine in
 * the fragment's lifecycleScope, which cancels it when the lifecycle ends.
 */
package cn.cyratia.mew.ui.node.chat

import analytics.Analytics
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class RecordTopClickAction(
    private val fragment: ObsaRixFragment
) : () -> Unit {
    override fun invoke() {
        Analytics.track("record_im_top_click")
        fragment.lifecycleScope.launch {
            ScrollToLastVisitedCoroutine(fragment)
        }
    }
}
