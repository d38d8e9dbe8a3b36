/*
 * Builds a fresh ViewModelLazy on each call and returns its UserPageViewModel, fetched from or
 * created in the produced store.
 */
package cn.cyratia.mew.ui.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class ViewModelLazyFactory(
        private val activity: ComponentActivity,
        private val storeProducer: () -> Any,
        private val factoryProducer: () -> Any
) : () -> Any {

    /**
     * Unchecked: a producer returning the wrong type fails only when ViewModelLazy invokes it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return ViewModelLazy(UserPageViewModel::class, storeProducer as () -> ViewModelStore, factoryProducer as () -> ViewModelProvider.Factory).value
    }
}
