package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.core.ObjectStore

class ThreadRepliesGetter(private val fragment: AllThreadRepliesFragment) : () -> ObjectStore {
    /**
     * Reads the store on each call, so it follows the fragment's current view model.
     */
    override fun invoke(): ObjectStore {
        return fragment.viewModel.store
    }
}
