package cn.cyratia.mew.core

import cn.cyratia.mew.core.models.NodePin

// Removes the first pin of the same thought from the list
class NodePinRemover(private val pin: NodePin) : Function1<MutableList<NodePin>, Unit> {
    override fun invoke(list: MutableList<NodePin>) {
        // Pins match by thoughtId only; with no match the list stays unchanged.
        val index = list.indexOfFirst { it.thoughtId == pin.thoughtId }
        if (index != -1) {
            list.removeAt(index)
        }
    }
}
