package cn.cyratia.mew.ui.node.home

import androidx.fragment.app.Fragment
import hk.a_2
import mb.q4_2

class NodeHomeViewModelLazy(
    private val fragment: Fragment,
    private val storeProducer: () -> a_2,
    private val parametersProducer: () -> Any?
) : () -> Any {

    /**
     * Both producers are passed on as functions, not called here.
     */
    override fun invoke() = q4_2.p(fragment, storeProducer, NodeHomeViewModel::class, parametersProducer)

}
