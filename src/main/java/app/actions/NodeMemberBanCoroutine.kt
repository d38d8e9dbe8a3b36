package app.actions

import app.services.CurrentUserCheck
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.getMemberId

suspend fun nodeMemberBanCoroutine(member: Member, repository: SocketActions) {
    // A ban of the signed-in user removes the whole node; others only lose their membership.
    if (CurrentUserCheck.isCurrentUser(member.userId)) {
        repository.removeNode(member.nodeId)
    } else {
        CoreAccess.getCore().members.remove(getMemberId(member.nodeId, member.userId))
    }
}
