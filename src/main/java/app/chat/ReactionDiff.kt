package app.chat

import cn.cyratia.mew.core.models.Reaction

/**
 * Pairs a Reaction with the MessageItem it belongs to, as either an addition or a removal.
 */
sealed interface ReactionDiff {
    data class Add(
        val newReaction: Reaction,
        val item: MessageItem
    ) : ReactionDiff

    data class Remove(
        val newReaction: Reaction,
        val item: MessageItem
    ) : ReactionDiff
}
