/*
 * Binds one reaction to its click callback, giving a no-argument action that passes that reaction
 * on.
 */
package app.chat.thread

import cn.cyratia.mew.core.models.Reaction

class ReactionClickAction(
    private val onClickReaction: (Reaction) -> Unit,
    private val reaction: Reaction
) : () -> Unit {
    override fun invoke() {
        onClickReaction.invoke(reaction)
    }
}
