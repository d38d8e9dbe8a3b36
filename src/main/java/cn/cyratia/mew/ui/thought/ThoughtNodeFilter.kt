package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.Thought

class ThoughtNodeFilter(val fragment: NodeThoughtListFragment) : (Thought) -> Boolean {
  override fun invoke(thought: Thought): Boolean {
    // Keeps only thoughts whose nodeId equals the fragment's nodeId.
    return thought.nodeId == fragment.nodeId
  }
}
