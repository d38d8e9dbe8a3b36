package cn.cyratia.mew.ui.node.home

import cn.cyratia.mew.ui.compose.util.setGone
import cn.cyratia.mew.ui.compose.util.setVisible
import kotlinx.coroutines.flow.FlowCollector

class NodeHomeHeaderVisibilityCollector(
    private val fragment: NodeHomeFragment
) : FlowCollector<Boolean> {

    /**
     * True hides e and f and shows h and d; false reverses this. A null binding changes nothing.
     */
    override suspend fun emit(value: Boolean) {
        val header = fragment.binding?.g
        if (value) {
            header?.e?.setGone()
            header?.f?.setGone()
            header?.h?.setVisible()
            header?.d?.setVisible()
        } else {
            header?.e?.setVisible()
            header?.f?.setVisible()
            header?.h?.setGone()
            header?.d?.setGone()
        }
    }

}
