/*
 * Supplies the fragment's node cache, read again from its view model on each call.
 */
package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.core.ObjectCache

class ThreadRepliesGetter(private val fragment: AllThreadRepliesFragment) : () -> ObjectCache {
    override fun invoke(): ObjectCache {
        return fragment.viewModel.node()
    }
}
