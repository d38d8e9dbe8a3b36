package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.Thought

class ThoughtAuthorFilter(val fragment: NodeMemberThoughtListFragment) : (Thought) -> Boolean {
  override fun invoke(thought: Thought): Boolean {
    // A thought must match both this node and the selectedAuthorId author.
    return thought.nodeId == fragment.nodeId && thought.authorId == fragment.selectedAuthorId
  }
}
