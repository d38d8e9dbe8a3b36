/*
 * Handles a stamp picked for a thought: it sends the stamp through the view model and records one
 * more reaction in the fragment's thought cache.
 */
package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.addOneReaction
import tracking.logEvent

class ThoughtReactionSelectAction(private val fragment: AllThreadRepliesFragment, private val thought: Thought) :
    (Stamp) -> Unit {
    override fun invoke(stamp: Stamp) {
        logEvent("add_thought_reaction_via_picker", "interaction")
        // This is true only when the cached thought already has this stamp marked as mine. A
        // thought missing from the cache counts as not reacted.
        val alreadyReacted =
            fragment.thoughtCache.get(thought.id)
                ?.reactions
                ?.find { it.stamp == stamp.id }
                ?.me == true
        if (!alreadyReacted) {
            val rootId = thought.threadRootId
            // Without a thread root id, nothing is sent or cached.
            if (rootId != null) {
                fragment.viewModel.addStamp(rootId, stamp.id)
                fragment.thoughtCache.put(
                    thought.id,
                    thought.addOneReaction(stamp.id)
                )
            }
        }
    }
}
