/*
 * Builds one page of a node's thought list as a main list plus a separate topics list, which is
 * passed as the fourth result argument. Entries without messages form the main list. Entries with
 * messages are kept only if one of their messages has type 0, and are then placed by lastReplyTime
 * relative to the main entries.
 */
package cn.cyratia.mew.ui.thought

import app.actions.getThoughts
import cn.cyratia.mew.core.models.NodeActiveMember
import cn.cyratia.mew.core.models.Thought
import socket.PageList
import app.thought.ThoughtListProviderResult

class NodeThoughtsLoader(val fragment: NodeThoughtListFragment) : suspend (String?, Int) -> ThoughtListProviderResult {
  override suspend fun invoke(key: String?, size: Int): ThoughtListProviderResult {
    val result =
      getThoughts(20, key, key == null, true, fragment.nodeId)
    // Partition keeps the fetched order, so first() and last() of originalTopics are the first and
    // last message-less entries as returned.
    val (discussions, originalTopics) = result.entries.partition { it.messages.isNotEmpty() }
    val topicWithNotice = discussions.filter { it.messages.any { m -> result.objects?.messages?.get(m)?.type == 0 } }
    // Example: with originalTopics at times 10 and 5, a notice entry at 7 falls inside the
    // inclusive range 5..10 and joins the main list.
    val topicsInterruptDiscussions = run {
      if (originalTopics.isNotEmpty()) {
        val startTime = originalTopics.first().lastReplyTime
        val endTime = originalTopics.last().lastReplyTime
        topicWithNotice.filter {
          (it.lastReplyTime.before(startTime) || it.lastReplyTime == startTime)
          && (it.lastReplyTime.after(endTime) || it.lastReplyTime == endTime)
        }
      } else {
        emptyList()
      }
    }
    val clearTopics =
      topicWithNotice.filter {
        topicsInterruptDiscussions.contains(it).not()
      }
    // With originalTopics at 10 and 5, a notice entry at 3 goes to topicsAboveDiscussions and one
    // at 12 goes to topicsBelowDiscussion. With no originalTopics, every entry goes below.
    val (topicsAboveDiscussions, topicsBelowDiscussion) = run {
      if (originalTopics.isNotEmpty()) {
        val all = clearTopics.partition {
          it.lastReplyTime < originalTopics.last().lastReplyTime
        }
        all.first to all.second
      } else {
        emptyList<Thought>() to clearTopics
      }
    }

    // On the first page (null key) the below entries join the main list. On later pages they go to
    // topics, and the main list keeps server order when nothing interrupts it.
    val res =
      PageList(
        if (topicsInterruptDiscussions.isNotEmpty() || key == null) {
          (originalTopics + topicsInterruptDiscussions).toMutableList().apply {
            if (key == null) addAll(topicsBelowDiscussion)
          }.sortedWith(LastReplyTimeComparator())
        } else {
          originalTopics
        },
        result.objects
      )
    val topics =
      PageList(
        (if (key == null) topicsAboveDiscussions.sortedWith(LastReplyTimeOrderComparator()) else (topicsAboveDiscussions + topicsBelowDiscussion).sortedWith(LastReplyTimeOrderComparator())),
        result.objects
      )
    // The next key comes from the entry with the smallest lastReplyTime among all fetched entries.
    return ThoughtListProviderResult(
      res,
      result.memberInfo.map {
        NodeActiveMember(
          it.key,
          it.value.nodeId,
          it.value.isModerator,
          it.value.isSuperModerator,
          it.value.lastActiveTime
        )
      }.associateBy { node -> node.userId },
      result.entries.minByOrNull { it.lastReplyTime }?.lastReply,
      topics
    )
  }
}
