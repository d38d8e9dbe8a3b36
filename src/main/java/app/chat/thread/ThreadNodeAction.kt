/*
 * Acts on the current node according to the send permission. A GUEST launches a join request in
 * the activity's scope, and a TIER user opens the application screen; any other permission does
 * nothing.
 */
package app.chat.thread

import cn.cyratia.mew.core.ZonePermission
import cn.cyratia.mew.ui.node.application.NodeApplicationActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import kotlinx.coroutines.launch

class ThreadNodeAction(
    private val activity: NodeThreadActivity
) : () -> Unit {
    override fun invoke() {
        // If no node data is loaded yet, nothing happens, whatever the permission.
        val node = activity.viewModel.core.nodeData.value ?: return
        when (activity.viewModel.sendPermission.value) {
            ZonePermission.GUEST -> {
                activity.scope.launch { RequestJoinNodeCoroutine(activity, activity, node)() }
            }
            ZonePermission.TIER -> {
                // Only the first speak question is used; with a null or empty list, no screen
                // opens.
                node.speakQuestions?.firstOrNull()?.let { question ->
                    activity.startActivity(NodeApplicationActivity.createIntent(activity, node.id, question))
                }
            }
            else -> {}
        }
    }
}
