/*
 * Applies an added reaction to the message at index: the entry with the diff's stamp gets its
 * count raised by one, in a copied message.
 */
package cn.cyratia.mew.ui.chat

import app.chat.ReactionDiff
import cn.cyratia.mew.core.models.Message

class AddReactionAction(
    private val index: Int,
    private val diff: ReactionDiff
) : (MutableList<Message>) -> Unit {
    override fun invoke(toModify: MutableList<Message>) {
        toModify[index] = toModify[index].let { msg ->
            msg.copy(
                reactions = msg.reactions.map {
                    // The diff must be a ReactionDiff.Add or the cast throws; a matching entry
                    // with count 2 becomes 3 with true, and other entries stay as they are.
                    if (it.stamp == (diff as ReactionDiff.Add).newReaction.stamp)
                        it.copy(it.count + 1, true) else it
                }
            )
        }
    }
}
