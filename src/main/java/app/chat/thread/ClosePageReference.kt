/*
 * No-argument callback that finishes the given thread activity when invoked.
 */
package app.chat.thread

import cn.cyratia.mew.ui.node.thread.NodeThreadActivity

class ClosePageReference internal constructor(private val receiver: NodeThreadActivity) :
    Function0<Unit> {
    override fun invoke() = receiver.finish()
}
