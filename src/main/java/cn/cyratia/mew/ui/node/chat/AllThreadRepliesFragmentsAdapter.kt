/*
 * Gives the pager exactly one page, an AllThreadRepliesFragment whose arguments carry the node and
 * topic ids under the same keys the activity uses for its intent extras.
 */
package cn.cyratia.mew.ui.node.chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class AllThreadRepliesFragmentsAdapter(
  host: AppCompatActivity,
  private val nodeId: String,
  private val topicId: String
) : FragmentStateAdapter(host) {
  /**
   * Must match the positions handled in createFragment, where any other position throws.
   */
  override fun getItemCount(): Int = 1

  override fun createFragment(position: Int): Fragment {
    return when (position) {
      0 -> AllThreadRepliesFragment().apply {
        arguments = Bundle().apply {
          putString("intent_node_id", nodeId)
          putString("intent_topic_id", topicId)
        }
      }
      else -> throw IndexOutOfBoundsException("position $position out of bounds")
    }
  }
}
