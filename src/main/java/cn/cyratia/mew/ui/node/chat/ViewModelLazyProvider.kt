/*
 * Lazy factory for ObsaRixViewModel. Each time it is invoked, it asks Koin for the view model,
 * passing on the owner and parameter producer functions without calling them here.
 */
package cn.cyratia.mew.ui.node.chat

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters

class ViewModelLazyProvider(
    private val receiver: Fragment,
    private val ownerProducer: () -> ViewModelOwner,
    private val argumentsProducer: () -> DefinitionParameters
) : () -> Any {
    override fun invoke(): Any {
        // Resolves ObsaRixViewModel for the fragment from the given owner and argument producers.
        return this.receiver.getViewModel(owner = ownerProducer, clazz = ObsaRixViewModel::class, parameters = argumentsProducer)
    }
}
