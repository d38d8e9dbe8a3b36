package cn.cyratia.mew.ui.node.chat

import app.chat.ReactionDiff

/**
 * Forwards each reaction modification to the view model's applyModification.
 */
class UpdateReactionRef(private val receiver: ObsaRixViewModel) :
    (ReactionDiff) -> Unit {
    override fun invoke(p1: ReactionDiff) {
        this.receiver.applyModification(p1)
    }
}
