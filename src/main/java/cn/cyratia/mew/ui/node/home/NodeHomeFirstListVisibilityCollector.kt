/*
 * Shows the pin list only when the emitted flag is true and the view model grants access, and
 * otherwise sets it gone; a null binding changes nothing.
 */
package cn.cyratia.mew.ui.node.home

import app.util.setGone
import app.util.setVisible
import kotlinx.coroutines.flow.FlowCollector

class NodeHomeFirstListVisibilityCollector(
    private val fragment: NodeHomeFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value && fragment.viewModel.canAccess()) {
            fragment.binding?.rvPins?.setVisible()
        } else {
            fragment.binding?.rvPins?.setGone()
        }
    }

}
