/*
 * Drives the tab layout from two flags, and acts only while the view model grants access. The
 * layout shows when either flag is true, and the second flag alone decides whether tab 0 is shown.
 * For example, (true, false) shows the layout and hides tab 0.
 */
package cn.cyratia.mew.ui.node.home

import androidx.core.view.isVisible
import app.util.setGone
import app.util.setVisible
import kotlinx.coroutines.flow.FlowCollector

class NodeHomeTabVisibilityCollector(
    private val fragment: NodeHomeFragment
) : FlowCollector<Pair<Boolean, Boolean>> {

    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val firstEnabled = value.first
        val secondEnabled = value.second
        // Without access nothing changes, so the tabs keep their earlier state.
        if (fragment.viewModel.canAccess()) {
            val tabs = fragment.binding?.tlTabLayout
            if (firstEnabled || secondEnabled) {
                tabs?.setVisible()
            } else {
                tabs?.setGone()
            }
            if (!secondEnabled) {
                // Only a visible tab 0 is hidden, so repeated false emissions do not select a tab
                // again.
                if (tabs?.getTabAt(0)?.view?.isVisible == true) {
                    // If tab 0 is selected, tab 1 is selected before tab 0 is hidden.
                    if (tabs?.selectedTabPosition == 0) {
                        tabs?.selectTab(
                            tabs?.getTabAt(1),
                            true
                        )
                    }
                    tabs?.getTabAt(0)?.view?.setGone()
                }
            } else {
                tabs?.getTabAt(0)?.view?.setVisible()
            }
        }
    }

}
