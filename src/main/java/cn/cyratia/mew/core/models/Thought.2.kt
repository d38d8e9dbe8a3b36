package cn.cyratia.mew.core.models

import cn.cyratia.mew.core.ObjectCache
import java.util.Date

fun Thought.addOneReaction(stampId: String): Thought{
    val stamp = this.reactions?.find{ it.stamp == stampId }
    val newReactions = (
      if (stamp == null) {
          (this.reactions ?: listOf()) + Reaction(
            1,
            true,
            Date(),
            stampId
          )
      }else{
          // Stamp was found in reactions, so the list is non-null here.
          this.reactions!!.map {
              if (it.stamp == stampId) {
                  Reaction(it.count + 1, true,Date(),stampId)
              }else {
                  it
              }
          }
      }
    )
    return this.copy(reactions = newReactions)
}

fun Thought.removeOneReaction(stampId: String): Thought {
    return this.copy(
      reactions = this.reactions?.asSequence()?.flatMap{
          if (it.stamp == stampId) {
              if (it.count <= 1) {
                  // A count of one or less drops the reaction instead of keeping zero.
                  return@flatMap sequenceOf<Reaction>()
              }
              return@flatMap sequenceOf(it.copy(count = it.count - 1, self =  false))
          }
          return@flatMap sequenceOf(it)
      }?.toList()
    )
}

fun Thought.resolveAuthorId(cache: ObjectCache): String? {
    val rootId = this.threadRootId
    return if (rootId != null) {
        // Threads take the root message's author; null if the root is not cached.
        cache.messages[rootId]?.authorId
    } else {
        this.authorId
    }
}

fun Thought.isThread() = !(this.threadRootId.isNullOrEmpty())
