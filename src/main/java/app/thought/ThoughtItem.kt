/*
 * Models one thought list row; from fills the row from the ObjectCache and picks its view type
 * through ThoughtViewType.typeOf.
 */
package app.thought

import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.thought

    data class ThoughtItem(
        val id: String,
        val unwrapped: String,
        val type: ThoughtViewType,
        val quoted: String?,
        val deleted: Boolean,
    ) {
        companion object {
            fun from(
                id: String,
                cache: ObjectCache
            ): ThoughtItem? {
                val thought = cache.thoughts.get(id)
                if (thought == null) {
                    // A thought that is absent from the cache still yields a row, rendered as
                    // DeletedCard with deleted set.
                    return ThoughtItem(id, id, ThoughtViewType.DeletedCard, null, true)
                }
                // Thoughts that carry messages become ImThoughtCard only when their topic is
                // cached; otherwise from returns null, so callers must handle a missing row.
                if (thought.messages.isNotEmpty()) {
                    val topicId = thought.topicId
                    if (topicId?.let { cache.topics[it] } != null) {
                        return ThoughtItem(id, id, ThoughtViewType.ImThoughtCard, null, false)
                    }

                    return null
                }
                val quoted = thought.quotedThoughtId?.thought(cache)
                if (quoted == null || !thought.status.isNullOrEmpty()) {
                    return ThoughtItem(
                        id,
                        id,
                        ThoughtViewType.typeOf(thought, quoted, cache),
                        thought.quotedThoughtId,
                        false
                    )
                } else {
                    // When there is a quote and the status is empty, the row shows the quoted
                    // thought instead: unwrapped becomes quoted.id and quoted becomes that
                    // thought's own quote. For example, A quoting B quoting C yields unwrapped B,
                    // quoted C, and the type of B seen quoting C.
                    val quotedQuote =
                        quoted.quotedThoughtId?.thought(cache)
                    return ThoughtItem(
                        id,
                        quoted.id,
                        ThoughtViewType.typeOf(
                            quoted,
                            quotedQuote,
                            cache
                        ),
                        quotedQuote?.id,
                        false
                    )
                }
            }
        }
    }
