package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.network.api.NodeApi
import socket.PageList
import app.actions.getTopicThoughts
import app.thought.ThoughtListProviderResult

class TopicThoughtsLoader(private val fragment: TopicThoughtListFragment) :
    suspend (String?, Int) -> ThoughtListProviderResult {

    // The requested page size is ignored; topic pages always load 20 entries.
    override suspend fun invoke(cursor: String?, limit: Int): ThoughtListProviderResult {
        val response: NodeApi.ThoughtsResponse = getTopicThoughts(
                20, cursor, true, fragment.topicId
            )
        // Each memberInfo key becomes the member's userId, so the map built below is keyed the
        // same way as the response.
        val activeMembers = response.memberInfo.map {
            NodeActiveMember(
                it.key,
                it.value.nodeId,
                it.value.isModerator,
                it.value.isSuperModerator,
                it.value.lastActiveTime
            )
        }
        // The last (oldest) entry's last reply is the next page's cursor; with no entries it is
        // null.
        return ThoughtListProviderResult(
            PageList(response.entries, response.objects),
            activeMembers.associateBy { it.userId },
            response.entries.lastOrNull()?.lastReply
        )
    }

}
