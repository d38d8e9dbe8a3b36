/*
 * Asks the activity's view model to run AbortJoinApplicationCoroutine with the node's id; node has
 * to be a Node, or the cast throws ClassCastException.
 */
package app.ui.home

import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.ui.home.MainActivity

class NodeIdViewModelAction(private val activity: MainActivity, private val node: Any) :
  Function0<Unit> {
  override fun invoke() {
    val model: BaseViewModel = activity.viewModel
    model.runMain { AbortJoinApplicationCoroutine((node as Node).id) }
  }
}
