/*
 * ViewPager2 adapter with a single page. Position 0 builds an ObsaRixFragment whose argument
 * bundle holds the node id and the optional topic id; any other position throws.
 */
package cn.cyratia.mew.ui.node.chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ObsaRixFragmentsAdapter(
    host: AppCompatActivity,
    private val nodeId: String,
    private val topicId: String?
) : FragmentStateAdapter(host) {
    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                val fragment: Fragment = ObsaRixFragment()
                val bundle = Bundle()
                // A null topicId is still stored under its key, so the fragment reads null for it.
                bundle.putString("intent_topic_id", topicId)
                bundle.putString("intent_node_id", nodeId)
                fragment.arguments = bundle
                fragment
            }
            else -> {
                throw IndexOutOfBoundsException("position $position out of bounds")
            }
        }
    }


}
