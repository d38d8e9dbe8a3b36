/*
 * Undoes the user's own reaction on the message at index: the entry with the diff's stamp gets its
 * count lowered by one, in a copied message.
 */
package cn.cyratia.mew.ui.chat

import app.chat.ReactionDiff
import cn.cyratia.mew.core.models.Message

class RetractReactionAction(
    private val index: Int,
    private val diff: ReactionDiff
) : (MutableList<Message>) -> Unit {
    override fun invoke(toModify: MutableList<Message>) {
        toModify[index] = toModify[index].let { msg ->
            msg.copy(
                reactions = msg.reactions.map {
                    // The diff must be a ReactionDiff.Remove; an entry is not dropped here when it
                    // reaches zero, so count 1 becomes 0 with false.
                    if (it.stamp == (diff as ReactionDiff.Remove).newReaction.stamp)
                        it.copy(it.count - 1, false) else it
                }
            )
        }
    }
}
