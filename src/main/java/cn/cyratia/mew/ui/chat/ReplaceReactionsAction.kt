/*
 * Appends the diff's new reaction to the message at index in a copy, without checking whether that
 * stamp is already there.
 */
package cn.cyratia.mew.ui.chat

import app.chat.ReactionDiff
import cn.cyratia.mew.core.models.Message

class ReplaceReactionsAction(
    private val index: Int,
    private val diff: ReactionDiff
) : (MutableList<Message>) -> Unit {
    override fun invoke(toModify: MutableList<Message>) {
        // The diff must be a ReactionDiff.Add or the cast throws.
        toModify[index] =
            (toModify[index]).copy(reactions = toModify[index].reactions + (diff as ReactionDiff.Add).newReaction)
    }
}
