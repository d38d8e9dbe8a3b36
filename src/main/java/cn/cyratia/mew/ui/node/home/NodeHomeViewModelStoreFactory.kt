/*
 * Builds a Koin ViewModelOwner on each call by pairing the fragment's view model store with the
 * fragment itself.
 */
package cn.cyratia.mew.ui.node.home

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner as a_2

class NodeHomeViewModelStoreFactory(
    private val fragment: Fragment
) : () -> a_2 {

    override fun invoke(): a_2 {
        val viewModelStore = fragment.viewModelStore
        return a_2(viewModelStore, fragment)
    }

}
