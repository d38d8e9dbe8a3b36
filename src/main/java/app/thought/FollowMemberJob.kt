/*
 * Follows the user selected in the member list model through the model's client, run as a suspend
 * job.
 */
package app.thought

import cn.cyratia.mew.ui.thought.NodeMemberThoughtListViewModel
import socket.NetworkException

class FollowMemberJob(private val model: NodeMemberThoughtListViewModel): suspend  () -> Unit {
    override suspend fun invoke() {
        try {
            // When no user id is selected, no request is made.
            model.selectedUserId.value?.let {
                model.client.follow(it)
            }
        } catch (e: NetworkException) {
            // Follow failures are ignored
        }
    }
}
