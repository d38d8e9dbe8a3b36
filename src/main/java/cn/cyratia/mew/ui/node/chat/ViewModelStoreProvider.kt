/*
 * Builds a Koin ViewModelOwner from the fragment's own ViewModelStore, which ties the view models
 * to that fragment.
 */
package cn.cyratia.mew.ui.node.chat

import androidx.fragment.app.Fragment

class ViewModelStoreProvider(private val receiver: Fragment) :
    () -> Any {
    override fun invoke(): Any {
        return org.koin.androidx.viewmodel.ViewModelOwner(this.receiver.viewModelStore, this.receiver)
    }
}
