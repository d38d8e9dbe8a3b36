package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Member

suspend fun nodeMemberAddCoroutine(member: Member) {
    // Members of nodes that aren't cached are ignored.
    if (member.nodeId in CoreAccess.getCore().nodes.map) {
        CoreAccess.getCore().members.put(member)
    }
}
