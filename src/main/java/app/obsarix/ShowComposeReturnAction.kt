/*
 * Function object that shows the return-to-last-visited compose view only while the fragment is
 * loading more; otherwise it does nothing.
 */
package app.obsarix

import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import app.util.setVisible

class ShowComposeReturnAction(

    private val fragment: ObsaRixFragment

): Function0<Unit> {

    override fun invoke() {
        if (fragment.loadingMore) {
            // binding!! throws if the fragment's view binding is null when this runs.
            val binding = fragment.binding!!
            val composeView = binding.composeReturnToLastVisited
            composeView.setVisible()
        }
    }

}
