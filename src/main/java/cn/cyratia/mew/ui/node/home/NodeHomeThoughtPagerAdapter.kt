/*
 * Supplies the pages of the node home pager. Page 0 shows the pins and page 1 the node's whole
 * thought list. Each later page shows one topic, in the order of `topicIds`. Topic picks from any
 * list page go to `topicCallback`.
 */
package cn.cyratia.mew.ui.node.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.cyratia.mew.core.models.Topic
import cn.cyratia.mew.ui.thought.NodeThoughtListFragment
import cn.cyratia.mew.ui.thought.TopicThoughtListFragment

/**
 * The pages are hosted by the given fragment's child manager and follow its lifecycle.
 */
class NodeHomeThoughtPagerAdapter(fragment: Fragment, private val nodeId: String) :
    FragmentStateAdapter(
        fragment.childFragmentManager,
        fragment.lifecycle
    ) {

    /**
     * Assigning a list does not notify the pager; the count and pages change only after the
     * adapter is told of the change.
     */
    var topicIds: List<String> = emptyList()

    /**
     * The pages call this when a topic is picked, so setting it after the pages exist still takes
     * effect.
     */
    var topicCallback: ((Topic) -> Unit)? = null

    override fun getItemCount(): Int {
        // The two fixed pages come first. Example: 3 topic ids give 5 pages, and positions 2 to 4
        // map to topicIds[0] to topicIds[2].
        return topicIds.size + 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                val pinFragment = NodeHomePinFragment()
                pinFragment.arguments = Bundle().apply {
                    // NodeHomePinFragment reads its node id under this key; the list fragments
                    // below get theirs under a different one.
                    putString("intent_node_id", nodeId)
                }
                pinFragment
            }
            1 -> {
                val listFragment = NodeThoughtListFragment()
                listFragment.arguments = Bundle().apply {
                    putString("argument_node_id", nodeId)
                }
                listFragment.onTopicSelected = {
                    topicCallback?.invoke(it)
                }
                listFragment
            }
            else -> {
                // Positions past the topic count throw IndexOutOfBoundsException, so getItemCount
                // must match topicIds.
                val topicId = topicIds[position - 2]
                val topicFragment = TopicThoughtListFragment()
                topicFragment.arguments = Bundle().apply {
                    putString("argument_node_id", nodeId)
                    putString("argument_topic_id", topicId)
                }
                topicFragment.onTopicSelected = {
                    topicCallback?.invoke(it)
                }
                topicFragment
            }
        }
    }

}
