/*
 * Models a thought, a post that may quote another thought, belong to a thread and carry reaction
 * counts, as an immutable, serializable record. The companion object supplies a loading
 * placeholder, which Compose can remember across recompositions. The extension functions never
 * mutate a thought; each reaction change returns a new instance built with copy. For threaded
 * thoughts, the author is resolved through an ObjectCache lookup of the thread's root message.
 */
package cn.cyratia.mew.core.models

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.routing.RuntimeAnnotation
import java.io.Serializable
import java.util.Date
import cn.cyratia.mew.core.ObjectCache

/**
 * Every field has a default, so a bare constructor call gives id "0" and a createdAt of the moment
 * of construction.
 */
data class Thought(val id: String = "0",
                   val topicId: String? = null,
                   val nodeId: String? = null,
                   val authorId: String? = null,
                   val createdAt: Date = Date(),
                   val editedAt: Date? = null,
                   val status: String? = null,
                   val media: List<String>? = null,
                   val embeds: List<String>? = null,
                   val postContent: String? = null,
                   val postCover: String? = null,
                   val postMedia: List<String>? = null,
                   val postEmbeds: List<String>? = null,
                   val preview: Preview? = null,
                   val quotedThoughtId: String? = null,
                   val thoughtType: String? = null,
                   val threadRootId: String? = null,
                   val replyMessages: List<String> = listOf(),
                   val replyMessageCount: Int = 0,
                   @RuntimeAnnotation
                   val liked: Boolean? = null,
                   @RuntimeAnnotation
                   val likeCount: Int? = null,
                   @RuntimeAnnotation
                   val quoteCount: Int? = null,
                   @RuntimeAnnotation
                   val commentCount: Int? = null,
                   @RuntimeAnnotation
                   val bookmarked: Boolean? = null,
                   val nonce: String? = null,
                   @RuntimeAnnotation
                   val reactions: List<Reaction>? = null,
                   val lastReply: String = "",
                   val deleted: Boolean = false,
                   val restricted: Boolean = false,
                   val sunkAt: Date? = null,
                   val sunkBy: String? = null,
                   val messages: List<String> = listOf(),
                   val threadTriggerAction: String? = null,
                   override val objects: Objects? = null,
                   val memberInfo: Map<String, ActiveMemberInfo>? = null): WithObjectsTrait, Serializable {
    companion object {
        @Composable
        fun rememberLoadingPlaceholder(context: Context): Thought {
            // Keyed on context, so the placeholder is rebuilt only when a different context is
            // passed.
            return remember(context) {
                getLoadingPlaceholder(context)
            }
        }

        fun getLoadingPlaceholder(context: Context): Thought {
            // All other fields keep their defaults, so the placeholder's id is "0".
            return Thought(
                status = "载入中"
            )
        }
    }

    // Computed again on every access from the stored lastReply string.
    val lastReplyTime: Date
        get() = Date(this.lastReply.unwrap.timestamp)

    fun getUrl(username: String?): String {
        return "https://${app.config.DomainConfig.primaryDomain}/${username}/thoughts/${this.id}"
    }

    // A forward quotes another thought without adding any text of its own
    fun isForward(): Boolean {
        return status.isNullOrEmpty() && !quotedThoughtId.isNullOrEmpty()
    }

    // Both kinds need a quotedThoughtId, and the status text decides which one applies. Status
    // "hi" with quoted id "42" is a quote, while an empty status with "42" is a forward. Neither
    // applies when quotedThoughtId is empty.
    fun isQuote(): Boolean {
        return !status.isNullOrEmpty() && !quotedThoughtId.isNullOrEmpty()
    }
}

fun Thought.addOneReaction(stampId: String): Thought{
    // An unknown stamp appends a new reaction with count 1 and me set to true. A known stamp
    // increments every entry with that stamp and refreshes its date.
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
          // reactions is non-null here because the stamp was found in it.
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
                  return@flatMap sequenceOf<Reaction>()
              }
              return@flatMap sequenceOf(it.copy(count = it.count - 1, me =  false))
          }
          return@flatMap sequenceOf(it)
      }?.toList()
    )
}

fun Thought.resolveAuthorId(cache: ObjectCache): String? {
    val rootId = this.threadRootId
    // A thread reply takes its author from the cached root message. The result is null if the root
    // is not cached; the thought's own authorId is not used as a fallback.
    return if (rootId != null) {
        cache.messages[rootId]?.authorId
    } else {
        this.authorId
    }
}

/**
 * An empty threadRootId counts as not a thread here, whereas resolveAuthorId checks only for null.
 */
fun Thought.isThread() = !(this.threadRootId.isNullOrEmpty())
