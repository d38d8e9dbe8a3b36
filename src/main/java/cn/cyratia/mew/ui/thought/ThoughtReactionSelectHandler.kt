/*
 * Runs when a stamp is picked from the picker. It logs the pick, logs an extra card event for
 * thread thoughts, then asks the view model to create the reaction.
 */
package cn.cyratia.mew.ui.thought

import analytics.Analytics
import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.isThread
import app.thought.ThoughtItem

class ThoughtReactionSelectHandler(val thought: Thought, val fragment: ThoughtListFragment, val item: ThoughtItem) : (Stamp) -> Unit {
  override fun invoke(stamp: Stamp) {
    Analytics.track("add_thought_reaction_via_picker", "interaction")
    if (thought.isThread()) {
      // A missing threadTriggerAction is sent as an empty page name.
      Analytics.track(
        "add_reaction_through_threadcard",
        page = thought.threadTriggerAction ?: "",
        properties = mapOf("thoughtId" to thought.id, "type" to "card")
      )
    }
    // Passes the thought id, the stamp id and the list item's own id.
    fragment.viewModel.createReaction(thought.id, stamp.id, item.id)
  }
}
