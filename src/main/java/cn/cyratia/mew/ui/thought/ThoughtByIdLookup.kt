/*
 * Resolves a thought id through the view model's findThought, which may return null.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.Thought

class ThoughtByIdLookup(val fragment: ThoughtListFragment) : (String) -> Thought? {
  override fun invoke(id: String): Thought? {
    return fragment.viewModel.findThought(id)
  }
}
