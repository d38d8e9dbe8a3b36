/*
 * On each invoke, asks Koin for the NodeHomeViewModel scoped to the given fragment, using the
 * supplied owner and parameter producers.
 */
package cn.cyratia.mew.ui.node.home

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner as a_2
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters

class NodeHomeViewModelLazy(
    private val fragment: Fragment,
    private val storeProducer: () -> a_2,
    private val parametersProducer: () -> DefinitionParameters
) : () -> Any {

    override fun invoke() = fragment.getViewModel(owner = storeProducer, clazz = NodeHomeViewModel::class, parameters = parametersProducer)

}
