/*
 * Opens a tapped thought through ThoughtListFragment.openThought, passing the fragment's context
 * and the view model's object cache.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.Thought

class ThoughtDetailOpener(val fragment: ThoughtListFragment) : (Thought) -> Unit {
  override fun invoke(thought: Thought) {
    ThoughtListFragment.openThought(fragment.requireContext(), thought, fragment.viewModel.cache)
  }
}
