/*
 * Toggles the current user's reaction on a thought in the list. A reaction already marked as the
 * user's own is removed by a delete job launched in the view model's coroutine scope; any other
 * reaction is created through the view model for the tapped list item.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.isThread
import app.thought.ThoughtDeleteReactionJob
import app.thought.ThoughtItem
import tracking.Analytics
import kotlinx.coroutines.launch

class ReactionToggleHandler(
    private val fragment: ThoughtListFragment
) : (Thought, cn.cyratia.mew.core.models.Reaction, ThoughtItem) -> Unit {
    override fun invoke(
        thought: Thought,
        reaction: cn.cyratia.mew.core.models.Reaction,
        item: ThoughtItem
    ) {
        if (reaction.me) {
            val model = fragment.viewModel
            Analytics.track("delete_thought_reaction", "interaction", "timeline")
            // The delete runs in a launched coroutine, so invoke returns before it finishes.
            model.coroutineScope.launch { ThoughtDeleteReactionJob(thought.id, model, reaction.stamp) }
        } else {
            fragment.viewModel.createReaction(thought.id, reaction.stamp, item.id)
            // Only thread thoughts log this extra event, with the thought's trigger action as the
            // page, or empty when that is null.
            if (thought.isThread()) {
                Analytics.track(
                    "add_reaction_through_threadcard",
                    page = thought.threadTriggerAction ?: "",
                    properties = mapOf("thoughtId" to thought.id, "type" to "card")
                )
            }
        }
    }
}
