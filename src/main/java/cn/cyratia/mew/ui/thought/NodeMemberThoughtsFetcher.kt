/*
 * Loads one page of one author's thoughts inside the fragment's node for a paged thought list. It
 * reads selectedAuthorId and nodeId from the fragment on every call. The incoming key is the
 * cursor from the previous page.
 */
package cn.cyratia.mew.ui.thought

import app.actions.UserThoughtsLambda
import cn.cyratia.mew.core.models.NodeActiveMember
import socket.PageList
import app.thought.ThoughtListProviderResult

class NodeMemberThoughtsFetcher(val fragment: NodeMemberThoughtListFragment) :
  suspend (String?, Int) -> ThoughtListProviderResult {
  override suspend fun invoke(key: String?, size: Int): ThoughtListProviderResult {
    val authorId = fragment.selectedAuthorId
    // Without selectedAuthorId there is no author to query, so return an empty page with a null next
    // key.
    if (authorId == null) {
      return ThoughtListProviderResult(
        PageList(emptyList(), null),
        emptyMap(),
        null
      )
    }
    // Asks for 20 entries per call, whatever size is passed in.
    val result =
      UserThoughtsLambda(
        20,
        authorId,
        key,
        true,
        fragment.nodeId
      )()
    // Turns each memberInfo entry into a NodeActiveMember whose userId is the map key.
    val members =
      result.memberInfo.map {
        NodeActiveMember(
          it.key,
          it.value.nodeId,
          it.value.isModerator,
          it.value.isSuperModerator,
          it.value.lastActiveTime
        )
      }
    // The next key is the last entry's lastReply, or null when the page is empty.
    return ThoughtListProviderResult(
      PageList(
        result.entries,
        result.objects
      ),
      members.associateBy { it.userId },
      result.entries.lastOrNull()?.lastReply
    )
  }
}
