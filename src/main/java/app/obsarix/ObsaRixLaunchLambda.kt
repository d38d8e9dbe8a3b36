/*
 * Function object that takes an optional string and starts a coroutine in the fragment's scope,
 * which runs the init coroutine with that string.
 */
package app.obsarix

import cn.cyratia.mew.ui.node.chat.ObsaRixFragment
import kotlinx.coroutines.launch

class ObsaRixLaunchLambda(

    private val fragment: ObsaRixFragment

): Function1<String?, Unit> {

    override fun invoke(p1: String?) {
        fragment.scope.launch {
            obsaRixInitCoroutine(p1, fragment)
        }
    }

}
