/*
 * Forwards a tapped topic to the list fragment's topic-selected callback; nothing happens while
 * that callback is unset.
 */
package cn.cyratia.mew.ui.thought

class TopicClickHandler2(
    private val fragment: ThoughtListFragment
) : (cn.cyratia.mew.core.models.Topic) -> Unit {
    override fun invoke(topic: cn.cyratia.mew.core.models.Topic) {
        fragment.onTopicSelected?.invoke(topic)
    }
}
