/*
 * Orders thoughts by descending lastReplyTime, because o2 is compared before o1.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.Thought

class LastReplyTimeOrderComparator : Comparator<Thought> {
  override fun compare(o1: Thought, o2: Thought) = compareValues(o2.lastReplyTime, o1.lastReplyTime)
}
