/*
 * Sorts thoughts newest first by comparing lastReplyTime with o2 ahead of o1.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.Thought

class LastReplyTimeComparator : Comparator<Thought> {
  override fun compare(o1: Thought, o2: Thought) = compareValues(o2.lastReplyTime, o1.lastReplyTime)
}
