package cn.cyratia.mew.ui.node.home

import app.util.setGone
import app.util.setVisible
import kotlinx.coroutines.flow.FlowCollector

class NodeHomeHeaderVisibilityCollector(
    private val fragment: NodeHomeFragment
) : FlowCollector<Boolean> {

    /**
     * True hides the detail and share buttons and shows the name and background; false reverses
     * this. A null binding changes nothing.
     */
    override suspend fun emit(value: Boolean) {
        val header = fragment.binding?.layoutNavigation
        if (value) {
            header?.layoutNodeDetail?.setGone()
            header?.layoutNodeShare?.setGone()
            header?.tvNodeName?.setVisible()
            header?.flBackgroundContainer?.setVisible()
        } else {
            header?.layoutNodeDetail?.setVisible()
            header?.layoutNodeShare?.setVisible()
            header?.tvNodeName?.setGone()
            header?.flBackgroundContainer?.setGone()
        }
    }

}
