/*
 * Removes every reaction whose stamp matches the diff from the message at index, storing a copied
 * message in its place.
 */
package cn.cyratia.mew.ui.chat

import app.chat.ReactionDiff
import cn.cyratia.mew.core.models.Message

class RemoveOwnReactionAction(
    private val index: Int,
    private val diff: ReactionDiff
) : (MutableList<Message>) -> Unit {
    override fun invoke(toModify: MutableList<Message>) {
        toModify[index] = (toModify[index]).copy(
            reactions = toModify[index].reactions.filter {
                // The diff must be a ReactionDiff.Remove; if no stamp matches, the copy keeps all
                // reactions.
                it.stamp != (diff as ReactionDiff.Remove).newReaction.stamp
            }
        )
    }
}
