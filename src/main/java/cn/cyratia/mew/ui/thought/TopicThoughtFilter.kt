/*
 * Keeps only thoughts whose topic id equals the fragment's topic id, which is read again on each
 * call.
 */
package cn.cyratia.mew.ui.thought

import cn.cyratia.mew.core.models.Thought

class TopicThoughtFilter(private val fragment: TopicThoughtListFragment) :
    (Thought) -> Boolean {
    override fun invoke(thought: Thought): Boolean {
        return thought.topicId == fragment.topicId
    }
}
