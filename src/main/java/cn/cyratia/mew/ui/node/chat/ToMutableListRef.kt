/*
 * Returns a new mutable list holding the wrapped collection's elements in iteration order.
 */
package cn.cyratia.mew.ui.node.chat

class ToMutableListRef(private val receiver: Collection<Any?>) :
    () -> MutableList<Any?> {
    override fun invoke(): MutableList<Any?> {
        return this.receiver.toMutableList()
    }
}
