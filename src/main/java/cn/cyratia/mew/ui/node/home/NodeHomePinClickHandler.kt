/*
 * No-argument click callback that unpins the pin fragment's current pin by its thought id through
 * its view model; while no pin is set, a tap does nothing.
 */
package cn.cyratia.mew.ui.node.home

import app.node.home.unpinNode

class NodeHomePinClickHandler(
    private val pinFragment: NodeHomePinFragment
): Function0<Unit> {
    override fun invoke() {
        val pin = this.pinFragment.pin
        if(pin != null) {
            val viewModel = this.pinFragment.viewModel
            viewModel.runMain { viewModel.unpinNode(pin.thoughtId) }
        }
    }
}
