/*
 * Loads the next page of node members from nextCursor on the IO dispatcher, appends the entries
 * whose user resolves and emits the list. The busy flag guards against overlapping calls, and
 * network failures are ignored.
 */
package app.member

import app.actions.getMembers
import cn.cyratia.mew.core.withIO
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.user
import cn.cyratia.mew.ui.node.member.NodeMemberListViewModel
import socket.NetworkException

suspend fun NodeMemberListViewModel.loadNextMembersContinuation() {
    val busy = this.busy.value
    if (busy == true) return
    try {

        // Returning here still runs the finally block, which sets busy back to false.
        if (isLoading) return

        this.busy.value = true

        val response = withIO {
                getMembers(
                        nodeId,
                        null,
                        nextCursor,
                        50,
                        true,
                        null
                )
        }
        // Caching first lets the filter below resolve users from this same response.
        memberCollector.cacheObjects(response.objects)

        val entries = response.entries
        val subList = entries.filter { o: Member -> o.userId.user(memberCollector) != null }

        members.addAll(members.getItems + subList)

        events.emit(members.getItems)

        nextCursor = response.nextCursor
        // A null cursor ends paging: with isLoading true, later calls return early at the check
        // above.
        if (nextCursor == null) isLoading = true

    } catch (e: NetworkException) {
        // network errors are ignored
    } finally {
        this.busy.value = false
    }
}
