package cn.cyratia.mew.ui.node.chat

import androidx.fragment.app.Fragment

class ViewModelLazyProvider(
    private val receiver: Fragment,
    private val ownerProducer: () -> Any,
    private val argumentsProducer: () -> Any
) : () -> Any {
    override fun invoke(): Any {
        // Resolves ObsaRixViewModel for the fragment from the given owner and argument producers.
        return mb.q4_2.p(this.receiver, ownerProducer, ObsaRixViewModel::class, argumentsProducer)
    }
}
