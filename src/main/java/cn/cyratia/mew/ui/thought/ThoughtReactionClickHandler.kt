/*
 * Opens the reaction picker for the thought behind item.unwrapped. It does nothing if that thought
 * cannot be found.
 */
package cn.cyratia.mew.ui.thought

import analytics.Analytics
import com.growingio.android.sdk.autoburry.VdsAgent
import app.thought.ThoughtItem

class ThoughtReactionClickHandler(val fragment: ThoughtListFragment) : (ThoughtItem) -> Unit {
  override fun invoke(item: ThoughtItem) {
    fragment.viewModel.findThought(item.unwrapped)?.let { thought ->
      Analytics.track("open_thought_reaction_picker", "interaction")
      // The select handler is bound before the dialog is shown, so a picked stamp reaches this
      // thought. A null reactionDialog skips both steps.
      fragment.reactionDialog?.onStampSelected = ThoughtReactionSelectHandler(thought, fragment, item)
      fragment.reactionDialog?.let {
        it.show()
        VdsAgent.showDialog(it)
      }
    }
  }
}
