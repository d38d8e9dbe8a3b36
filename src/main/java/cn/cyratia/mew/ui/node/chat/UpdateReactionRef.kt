package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.ui.chat.ReactionModification

/**
 * Forwards each reaction modification to the view model's updateReaction.
 */
class UpdateReactionRef(private val receiver: ObsaRixViewModel) :
    (ReactionModification) -> Unit {
    override fun invoke(p1: ReactionModification) {
        this.receiver.updateReaction(p1)
    }
}
